/*
 * Runs the app end to end under Robolectric, starting from the manifest's launcher activity and
 * following each activity it starts until nothing new starts for three seconds of real time. Each
 * storage permission request is granted as it comes up. At the end it prints the last activity's
 * name and the visible texts of its window and of any dialog on screen. The server URL is set as a
 * system property only for the length of the run.
 */
package cn.tortalin.fypay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (`mvn -q test -Dtest=AppStart`): starts the stand-in server, launches the
 * manifest's launcher activity as Android would, allows the storage permission when asked, runs
 * the app until it settles and prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // Set before the launcher activity is built and cleared in finally, so it is removed even
        // when the run fails.
        System.setProperty("fypay.server", server.url());
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<?> cls = Class.forName(launcher.getComponent().getClassName());
            Activity top = Robolectric.buildActivity(cls.asSubclass(Activity.class), launcher).setup().get();
            // Holds the request last granted; getLastRequestedPermission keeps returning the same
            // request, so the identity check stops it from being granted twice.
            ShadowActivity.PermissionsRequest answered = null;
            long quietSince = System.currentTimeMillis();
            // Only a newly started activity resets the quiet timer; granting a permission does
            // not.
            while (System.currentTimeMillis() - quietSince < 3000) {
                // Advances the fake clock by 100 ms each round so that posted and delayed work
                // runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
                // Only the first permission of a request is checked, and the result passed back
                // has one entry for it.
                if (request != null && request != answered
                        && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(request.requestedPermissions[0])) {
                    answered = request;
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[0]);
                    top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            new int[]{PackageManager.PERMISSION_GRANTED});
                }
                // At most one started activity is taken each round; it becomes top, and the one
                // before is left as it was.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<?> nextCls = Class.forName(next.getComponent().getClassName());
                    top = Robolectric.buildActivity(nextCls.asSubclass(Activity.class), next).setup().get();
                    quietSince = System.currentTimeMillis();
                }
                // Real time passes between rounds so work on other threads can deliver its
                // results.
                Thread.sleep(50);
            }
            // The output lists the screen's simple class name, then one indented line per visible
            // text, then the dialog's texts after a Dialog: line.
            StringBuilder screen = new StringBuilder("Screen reached: " + top.getClass().getSimpleName() + "\n");
            texts(top.getWindow().getDecorView(), screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                screen.append("Dialog:\n");
                texts(dialog.getWindow().getDecorView(), screen);
            }
            System.out.println(screen);
        } finally {
            System.clearProperty("fypay.server");
            server.stop();
        }
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view is skipped along with its whole subtree, so only what is on screen gets
        // printed, in depth-first order.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their labels print as well; empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
