/*
 * Robolectric tests of the app's way in: the launcher entry, the welcome screen's network check,
 * storage request and update prompt, the guide pager, login, register and finding a password by
 * SMS code. `start` builds the welcome screen through an `ActivityController` and answers its
 * storage request. The controller is kept so that `deliverToWelcome` can later hand that same
 * instance the welcome intents other screens start, as a single-top screen would receive them.
 * Saved state matters: `openApp` sets the guide-hidden flag to go straight to login, and a saved
 * user turns the next start into a login.
 */
package cn.tortalin.fypay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;

import cn.tortalin.fypay.activity.FindPasswordAboutCodeActivity;
import cn.tortalin.fypay.activity.FindPasswordActivity;
import cn.tortalin.fypay.activity.FindPasswordAndChangeActivity;
import cn.tortalin.fypay.activity.GuideActivity;
import cn.tortalin.fypay.activity.LoginActivity;
import cn.tortalin.fypay.activity.MainActivity;
import cn.tortalin.fypay.activity.RegisterActivity;
import cn.tortalin.fypay.activity.WelcomeActivity;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.utils.AgentUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, update, guide, login, register and find password. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {

    @Test
    public void launcherIntentOpensWelcomeWithItsLayout() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher entry resolves to the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        assertNotNull(welcome.findViewById(android.R.id.content));
        // Exactly one child under the content view shows that the welcome layout was set.
        assertEquals(1, ((android.view.ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void firstStartShowsGuideThenLoginAndNextStartLogsInSavedUser() {
        // No guide flag is set, so the first start shows the guide.
        start(true);
        GuideActivity guide = follow(GuideActivity.class);
        swipeToLastPage(guide);
        click(guide, R.id.activity_guide_text_skip);
        login(follow(LoginActivity.class), PHONE, PASSWORD);
        // The user saved by that login makes the next start go straight to the main screen.
        launch(WelcomeActivity.class);
        follow(MainActivity.class);
    }

    @Test
    public void startWithoutNetworkOffersSettingsOrQuitAndClosesWithoutStorage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored in the middle of the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // Without a network the welcome screen asks; the positive button opens Wi-Fi settings for
        // a result.
        press(awaitDialog(R.string.common_network_unreachable), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Coming back from settings with the network up, the start goes on to the storage request;
        // denying it closes the app.
        shadowOf(welcome).receiveResult(settings, Activity.RESULT_CANCELED, null);
        answerStorage(welcome, false);
        assertTrue(welcome.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity second = launch(WelcomeActivity.class);
        // The negative button quits.
        press(awaitDialog(R.string.common_network_unreachable), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
    }

    @Test
    public void welcomeLoginIntentClearsSavedUserAndExitIntentCloses() {
        ActivityController<WelcomeActivity> welcome = openApp();
        // Logs in from a start that skipped the guide.
        login(follow(LoginActivity.class), PHONE, PASSWORD).toLogin();

        // The welcome screen receives the intent started by that screen and sends the user to
        // login.
        deliverToWelcome(welcome);
        LoginActivity again = follow(LoginActivity.class);
        // The new login screen has an empty phone field, so the saved user was cleared.
        assertText("", again, R.id.activity_login_edit_username);
        // Backing out of login sends another intent to welcome, which then finishes.
        again.onBackPressed();
        deliverToWelcome(welcome);
        assertTrue(welcome.get().isFinishing());

        // An `EXIT_APP` intent closes the welcome screen at once.
        assertTrue(launch(WelcomeActivity.class, new Intent("EXIT_APP")).isFinishing());
    }

    @Test
    public void newerVersionDeclinedGoesOnAndAcceptedRefusesApkNotSignedLikeTheApp() throws Exception {
        // The update is only offered with external storage mounted; the server reports version 2
        // and serves the unsigned app package.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.setUpdate(2, unsignedAppApk());
        start(true);
        // Declining the update goes on to the guide.
        press(awaitDialog(R.string.common_new_version_warn), DialogInterface.BUTTON_NEGATIVE);
        follow(GuideActivity.class);

        File apk = new File(AgentUtils.getFileCachePath(), "fypay.apk");
        Files.write(apk.toPath(), new byte[]{1}); // a leftover copy: the download must replace it
        launch(WelcomeActivity.class);
        AlertDialog ask = awaitDialog(R.string.common_new_version_warn);
        // Drops earlier started intents, so the `follow` below sees only what comes after the
        // positive button.
        clearStarted();
        press(ask, DialogInterface.BUTTON_POSITIVE);
        // The downloaded package is refused because its signature does not match the app's, and
        // the copy on disk is deleted.
        expectToast("下载失败，请稍后重试");
        assertFalse(apk.exists());
        follow(GuideActivity.class); // the refused update goes on into the app
    }

    @Test
    public void guidePagesSwipeBackIsIgnoredAndLastPageTapLogsInSavedUser() {
        // A saved user, so the guide's last page can log in.
        login(PHONE, PASSWORD);
        start(true);
        GuideActivity guide = follow(GuideActivity.class);
        // The skip button is hidden until the last page.
        assertFalse(visible(guide.findViewById(R.id.activity_guide_text_skip)));
        swipeToLastPage(guide);
        assertTrue(visible(guide.findViewById(R.id.activity_guide_text_skip)));
        // Back is ignored on the guide.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());

        clearStarted();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Tapping each page child that has a click listener taps only the last page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick(); // the last page, the only one that takes a tap
            }
        }
        // Both the tap and the next start lead to the main screen, for the saved user.
        follow(MainActivity.class);
        launch(WelcomeActivity.class);
        follow(MainActivity.class);
    }

    @Test
    public void loginNeedsBothFieldsShowsServerMessageAndSavesUser() {
        LoginActivity login = launch(LoginActivity.class);
        // The phone is checked first, then the password, then the server's answer for a wrong
        // password.
        click(login, R.id.activity_login_btn_login);
        expectToast("请输入手机号");
        type(login, R.id.activity_login_edit_username, PHONE);
        click(login, R.id.activity_login_btn_login);
        expectToast("请输入密码");
        type(login, R.id.activity_login_edit_password, "654321");
        click(login, R.id.activity_login_btn_login);
        expectToast("手机号或密码错误");

        login(login, PHONE, PASSWORD);
        // A successful login saves the phone and password, and the next login screen is prefilled
        // with them.
        LoginActivity next = launch(LoginActivity.class);
        assertText(PHONE, next, R.id.activity_login_edit_username);
        assertText(PASSWORD, next, R.id.activity_login_edit_password);
    }

    @Test
    public void registerLogsInNewPhoneAndRefusesItAgain() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.activity_login_btn_regist);
        RegisterActivity register = follow(RegisterActivity.class);
        fillRegister(register, "13700000000", "abcdef", "abcdef");
        follow(MainActivity.class);

        register = launch(RegisterActivity.class);
        // The same number typed with spaces is matched to the existing account, so spaces are
        // ignored before the check.
        fillRegister(register, "137 0000 0000", "abcdef", "abcdef");
        expectToast("该手机号已注册");
    }

    @Test
    public void registerChecksPhoneAndPasswords() {
        RegisterActivity register = launch(RegisterActivity.class);
        // The checks run in this order: blank phone, a number starting 12 failing the format
        // check, empty password, 5 characters under the six minimum, empty confirm, mismatch.
        fillRegister(register, " ", "abcdef", "abcdef");
        expectToast("请输入手机号");
        fillRegister(register, "12700000000", "abcdef", "abcdef");
        expectToast("手机号格式不正确");
        fillRegister(register, "13700000000", "", "");
        expectToast("请输入密码");
        fillRegister(register, "13700000000", "abcde", "abcde");
        expectToast("密码最少6位");
        fillRegister(register, "13700000000", "abcdef", "");
        expectToast("请再次输入密码");
        fillRegister(register, "13700000000", "abcdef", "abcdeg");
        expectToast("两次输入的密码不一致");
    }

    @Test
    public void findPasswordByCodeSetsNewPasswordThatLogsIn() {
        ActivityController<WelcomeActivity> welcome = openApp();
        click(follow(LoginActivity.class), R.id.activity_login_btn_forget_password);
        FindPasswordActivity find = follow(FindPasswordActivity.class);
        EditText phone = (EditText) find.findViewById(R.id.activity_find_password1_phone);
        // Appending one digit at a time lets the phone field format as it is typed, into groups of
        // 3, 4 and 4 digits.
        for (char c : "13900000000".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("139 0000 0000", phone.getText().toString());
        click(find, R.id.activity_find_password1_btn_next);

        FindPasswordAboutCodeActivity code = follow(FindPasswordAboutCodeActivity.class);
        // The confirmation text shows the number without spaces.
        assertText("验证码已发送至13900000000", code, R.id.activity_find_password_about_code_btn_other);
        // The code the server last sent to this number; it must exist before anything is resent.
        String first = server.smsCode("13900000000");
        assertNotNull(first);
        String timer = text(code, R.id.activity_find_password_about_code_btn_timer);
        // After 30 simulated seconds the countdown reads 30 less, and the resend row is still
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(seconds(timer) - 30, seconds(text(code, R.id.activity_find_password_about_code_btn_timer)));
        assertFalse(visible(code.findViewById(R.id.activity_find_password_about_code_llyt_get_capcha)));
        // After 61 seconds in all the countdown has ended and the resend row shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(visible(code.findViewById(R.id.activity_find_password_about_code_llyt_get_capcha)));
        click(code, R.id.activity_find_password_about_code_btn_get_capcha);
        waitFor(() -> visible(code.findViewById(R.id.activity_find_password_about_code_btn_timer)));
        // Resending replaces the code, and only the latest code is typed in.
        assertNotEquals(first, server.smsCode("13900000000"));
        type(code, R.id.activity_find_password_about_code_code, server.smsCode("13900000000"));
        click(code, R.id.activity_find_password_about_code_btn_next);

        FindPasswordAndChangeActivity change = follow(FindPasswordAndChangeActivity.class);
        type(change, R.id.activity_find_password_and_change_pwd, "newpass1");
        type(change, R.id.activity_find_password_and_change_pwd_confirm, "newpass1");
        click(change, R.id.activity_find_password_and_change_btn_next);
        expectToast("密码修改成功");
        // After a successful reset the welcome screen gets the next intent and shows login, where
        // the new password works.
        deliverToWelcome(welcome);
        login(follow(LoginActivity.class), "13900000000", "newpass1");
    }

    @Test
    public void findPasswordChecksPhoneAndNewPassword() {
        FindPasswordActivity find = launch(FindPasswordActivity.class);
        click(find, R.id.activity_find_password1_btn_next);
        expectToast("请输入手机号");
        type(find, R.id.activity_find_password1_phone, "23900000000");
        click(find, R.id.activity_find_password1_btn_next);
        expectToast("手机号格式不正确");

        // The change screen takes the phone number as an extra.
        FindPasswordAndChangeActivity change = launch(FindPasswordAndChangeActivity.class,
                new Intent().putExtra("phone", "13900000000"));
        // Lengths 5 and 17 are both refused; empty fields and a mismatch are checked first.
        String[][] cases = {{"", "", "请输入密码"}, {"abcdef", "", "请再次输入密码"},
                {"abcdef", "abcdeg", "两次输入的密码不一致"}, {"abcde", "abcde", "密码长度不符合要求"},
                {"abcdefghijklmnopq", "abcdefghijklmnopq", "密码长度不符合要求"}};
        for (String[] c : cases) {
            type(change, R.id.activity_find_password_and_change_pwd, c[0]);
            type(change, R.id.activity_find_password_and_change_pwd_confirm, c[1]);
            click(change, R.id.activity_find_password_and_change_btn_next);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    /** Launches the app and answers its storage request. */
    private static ActivityController<WelcomeActivity> start(boolean allow) {
        // Launcher action and category, as on a real start; `setup` takes the screen through
        // create, start and resume.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The controller is returned so later intents can be delivered to this same instance.
        answerStorage(welcome.get(), allow);
        return welcome;
    }

    /** Starts the app as on a run after the guide was seen: on to its login screen. */
    private static ActivityController<WelcomeActivity> openApp() {
        // Flag value 1 marks the guide as seen, so the start goes to login instead of the guide.
        AgentSharedPreferences.doSetGuideHide(RuntimeEnvironment.getApplication(), 1);
        return start(true);
    }

    private static void answerStorage(Activity activity, boolean allow) {
        ShadowActivity shadow = shadowOf(activity);
        // The request may come after posted work, so this waits until one is recorded.
        waitFor(() -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        if (allow) {
            // Granting on the application too means later permission checks also see storage as
            // allowed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[0]);
        }
        // Robolectric records the request but does not answer it, so the result is handed to the
        // screen here; the one-element result covers only the first permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** Hands the next intent for the welcome screen to it, as CLEAR_TOP with SINGLE_TOP does. */
    private static void deliverToWelcome(ActivityController<WelcomeActivity> welcome) {
        // A one-element array lets the lambda keep the intent it pulled.
        Intent[] next = new Intent[1];
        // Each poll takes one started intent; any that is not for the welcome screen is consumed
        // and skipped.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && WelcomeActivity.class.getName().equals(next[0].getComponent().getClassName()));
        welcome.newIntent(next[0]);
        // Runs the work the screen posted on receiving the intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipeToLastPage(GuideActivity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // One leftward drag per page after the first; with 3 pages that is two drags, landing on
        // pages 1 and 2.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            // From 90% of the width to 10%, at mid-height, over 600 ms.
            float w = pager.getWidth(), y = pager.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, w * 0.1f, y, 0));
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
            // One simulated second lets the pager settle before its page is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page, pager.getCurrentItem());
        }
    }

    private static AlertDialog awaitDialog(int message) {
        // Resolves the string resource and waits for a dialog showing that message.
        return awaitDialog(RuntimeEnvironment.getApplication().getString(message));
    }

    private static void fillRegister(Activity register, String phone, String password, String confirm) {
        type(register, R.id.activity_register_edit_username, phone);
        type(register, R.id.activity_register_edit_password, password);
        type(register, R.id.activity_register_edit_password_confirm, confirm);
        click(register, R.id.activity_register_btn_regist);
    }

    private static int seconds(String timer) {
        assertTrue(timer, timer.endsWith("秒后重新发送"));
        // The number before the first `秒`, e.g. "45秒后重新发送" gives 45.
        return Integer.parseInt(timer.substring(0, timer.indexOf('秒')));
    }

    /** The app's own package as aapt built it: not signed. */
    private static File unsignedAppApk() throws Exception {
        Properties config = new Properties();
        // The path comes from the test config properties on the classpath; if that resource is
        // missing, `load` fails on a null stream.
        config.load(StartTest.class.getResourceAsStream("/com/android/tools/test_config.properties"));
        return new File(config.getProperty("android_resource_apk"));
    }
}
