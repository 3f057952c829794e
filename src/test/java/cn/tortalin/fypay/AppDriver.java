package cn.tortalin.fypay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, against a fresh stand-in server for each test: requests run on
 * RxJava's threads and answer on the main looper, so the driver idles the looper until what it
 * waits for appears.
 */
public abstract class AppDriver {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    protected static StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        System.setProperty("fypay.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("fypay.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return bringUp(cls, intent);
    }

    /**
     * Creates and shows the activity. On a device its first layout (which attaches the pager's
     * fragments) always comes before a server's answer; the fake clock would let an answer in
     * first, so the server is held until that layout has run.
     */
    private static <T extends Activity> T bringUp(Class<T> cls, Intent intent) {
        synchronized (server) {
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity;
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** Waits until an activity of that class is started, then brings it up as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(final Class<T> cls) {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        return bringUp(cls, found[0]);
    }

    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Waits for a toast with that text. */
    public static void expectToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    public static cn.tortalin.fypay.activity.MainActivity login(String phone, String password) {
        Activity login = launch(cn.tortalin.fypay.activity.LoginActivity.class);
        type(login, R.id.activity_login_edit_username, phone);
        type(login, R.id.activity_login_edit_password, password);
        click(login, R.id.activity_login_btn_login);
        return follow(cn.tortalin.fypay.activity.MainActivity.class);
    }

    public static void assertText(String expected, Activity activity, int id) {
        assertEquals(expected, text(activity, id));
    }
}
