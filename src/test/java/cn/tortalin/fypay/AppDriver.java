package cn.tortalin.fypay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.tortalin.fypay.activity.LoginActivity;
import cn.tortalin.fypay.activity.MainActivity;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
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
    public static final String NO_STUDENT = "您还没有绑定学生，请先绑定孩子";

    /**
     * Static so the static helpers can reach it; a new one is started before each test.
     */
    protected static StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        // Requests go to the address in this property; it is cleared after each test so no later
        // code reaches a stopped server.
        System.setProperty("fypay.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("fypay.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        // Wall-clock time, not looper time, because background threads answer in real time.
        long end = System.currentTimeMillis() + 10000;
        try {
            // A condition that returns null counts as false.
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is not an Exception, so it passes the
                    // catch below unwrapped.
                    fail("timed out waiting");
                }
                // Advances the main looper's clock 50 ms, then sleeps 20 ms of real time so RxJava
                // threads can post their answers.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Runs what was already posted when the condition came true, so callers start from a
        // settled main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setClass replaces any component the intent already names.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return bringUp(cls, intent);
    }

    /**
     * Creates and shows the activity. On a device its first layout (which attaches the pager's
     * fragments) always comes before a server's answer; the fake clock would let an answer in
     * first, so the server is held until that layout has run.
     */
    private static <T extends Activity> T bringUp(Class<T> cls, Intent intent) {
        // Holding the StubServer's monitor delays answers only while its request handling takes
        // the same monitor. server must have been started, or this throws.
        synchronized (server) {
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            // 100 ms of looper time lets the first layout and what it posts run before the lock is
            // released.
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
        // An array so the anonymous Callable can hand the found intent back.
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                // Intents for other classes are taken off the queue and lost; a later follow or
                // assertStarted won't see them.
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        // found[0] is set here, since waitFor returns only after the condition held.
        return bringUp(cls, found[0]);
    }

    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so whatever the click posted runs before the next step.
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

    /** The message of the dialog on screen, or null. */
    public static String dialogMessage() {
        Dialog dialog = latestDialog();
        // A dismissed dialog stays the latest, so isShowing is checked as well.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // Dialogs without a message view, such as custom-view ones, give null.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits until the dialog on screen shows that message and returns it. */
    public static AlertDialog awaitDialog(String message) {
        waitFor(() -> message.equals(dialogMessage()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog and runs what it posts. */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the latest dialog and returns the message it showed. */
    public static String press(int button) {
        // Read before pressing, since the press may close the dialog.
        String message = dialogMessage();
        press(ShadowAlertDialog.getLatestAlertDialog(), button);
        return message;
    }

    /** The first view of that class under the root, the root included. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> cls) {
        // Depth first, children in index order.
        if (cls.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the date dialog of a field, picks the date (month 1-based) and confirms. */
    public static void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        // DatePicker months are 0-based: June is passed as 6 and set as 5.
        find(latestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        // Confirms through the latest AlertDialog, which must be the date dialog just opened.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The texts of a row, scrolled into view. */
    public static String row(RecyclerView list, int position, int... ids) {
        // The row's holder exists only after the scroll's layout, hence the wait.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Texts are joined by single spaces, but none is added while the joined text is empty:
            // texts "" then "A" give "A". Every id must be a TextView in the row.
            texts.append(texts.length() == 0 ? "" : " ")
                    .append(((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** Taps a row, scrolled into view. */
    public static void tap(RecyclerView list, int position) {
        // Called with no ids just to scroll the row into view and wait for its holder.
        row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Takes the next started activity's intent, which must be for that class. */
    public static Intent assertStarted(Class<?> cls) {
        // When nothing was started, this fails with a NullPointerException rather than an
        // assertion.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    public static MainActivity login(String phone, String password) {
        return login(launch(LoginActivity.class), phone, password);
    }

    /** Logs in through that login screen and returns the main screen it opens. */
    public static MainActivity login(Activity login, String phone, String password) {
        type(login, R.id.activity_login_edit_username, phone);
        type(login, R.id.activity_login_edit_password, password);
        click(login, R.id.activity_login_btn_login);
        return follow(MainActivity.class);
    }

    /** Logs in and waits for the home tab's student (or its bind prompt). */
    public static MainActivity home(String phone, String password) {
        MainActivity main = login(phone, password);
        // Done once a student is stored for that phone or the bind prompt is showing.
        waitFor(() -> AgentSharedPreferences.getCurrentStudent(main, phone) != null || NO_STUDENT.equals(dialogMessage()));
        return main;
    }

    /** The page a WebView shows for its last loadData: base64 decoded, else read as a data: URL is. */
    public static String page(WebView web) {
        ShadowWebView.LoadData load = shadowOf(web).getLastLoadData();
        // Anything after # is dropped before percent-decoding, "a%20b#x" giving "a b"; the base64
        // branch decodes all of data.
        return "base64".equals(load.encoding) ? new String(Base64.decode(load.data, Base64.DEFAULT), StandardCharsets.UTF_8)
                : Uri.decode(load.data.split("#")[0]);
    }

    public static void assertText(String expected, Activity activity, int id) {
        assertEquals(expected, text(activity, id));
    }
}
