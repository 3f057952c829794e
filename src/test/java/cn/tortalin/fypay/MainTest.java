/*
 * Drives the app under Robolectric from login into the main screen and checks the four tabs under
 * tap, swipe and the double back press that exits, the home card and switching the current
 * student, the bind prompt for an account without students, the bind form's checks, unbinding from
 * the child list, and the return to login once the session is no longer known. Each test logs in
 * through inherited AppDriver helpers, then clicks views and asserts on texts, toasts, dialogs and
 * started activities. The stub server in the inherited server field answers the requests, and one
 * test replaces it mid-run.
 */
package cn.tortalin.fypay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.tortalin.fypay.activity.ChildBindActivity;
import cn.tortalin.fypay.activity.ChildListActivity;
import cn.tortalin.fypay.activity.LoginActivity;
import cn.tortalin.fypay.activity.MainActivity;
import cn.tortalin.fypay.activity.QueryActivity;
import cn.tortalin.fypay.activity.WelcomeActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main tabs, home, binding and unbinding children, and the "01" answer. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppDriver {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabsSwitchByTapAndSwipeAndDoubleBackExits() {
        final MainActivity main = login(PHONE, PASSWORD);
        final ViewGroup tabs = main.findViewById(R.id.activity_main_indicator);
        final ViewPager pager = main.findViewById(R.id.activity_main_viewPager);
        // Expected icons by tab position, compared with the resource each tab's drawable was
        // created from.
        int[] icons = {R.drawable.tab_homepage_bg, R.drawable.tab_payment_bg, R.drawable.tab_query_bg, R.drawable.tab_my_bg};
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < 4; i++) {
            // The four two-character labels are packed into one string, so substring(2 * i, 2 * i
            // + 2) takes the i-th: for i = 1 it is characters 2 and 3.
            assertEquals("首页缴费查询我的".substring(2 * i, 2 * i + 2), texts(tabs.getChildAt(i)).get(0));
            assertEquals(icons[i], shadowOf(find(tabs.getChildAt(i), ImageView.class).getDrawable()).getCreatedFromResId());
            // Only the first tab starts selected.
            assertEquals(i == 0, tabs.getChildAt(i).isSelected());
            TextView title = find(tabs.getChildAt(i), TextView.class);
            // The label must be at least as tall as its laid-out text and end inside the indicator
            // row; these size checks depend on the NATIVE graphics mode set on this test.
            assertTrue(title.getHeight() >= title.getLayout().getHeight() && title.getBottom() <= tabs.getHeight());
            // Line left plus line right equals the width only when the text is centred: a 40-wide
            // text in a 100-wide label sits at 30 to 70, and 30 + 70 = 100; the last argument
            // allows one pixel of rounding.
            assertEquals(title.getWidth(), title.getLayout().getLineLeft(0) + title.getLayout().getLineRight(0), 1);
        }
        // The home page fills its title only after its data arrives, so the test waits before
        // switching tabs.
        waitFor(() -> "学生：张小明".equals(text(main, R.id.fragment_homepage_txt_title)));

        tabs.getChildAt(1).performClick();
        // A tap on a tab moves the pager to that page and the selected state with it.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
        final View payList = main.findViewById(R.id.fragment_payment_view_custom_pay);
        // The pay page's custom list fills later; waiting for one known entry shows it loaded.
        waitFor(() -> texts(payList).contains("兴趣班"));

        // A swipe from page 1 lands on page 2, and the tab strip follows the pager.
        swipe(pager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(1).isSelected());
        // Reaching the query page starts QueryActivity, which the test takes over.
        follow(QueryActivity.class);

        main.onBackPressed();
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        // Letting 2.1 s pass expires the first press, so the next back press warns again instead
        // of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clearing old toasts lets showedToast see only the one from the next press.
        ShadowToast.reset();
        main.onBackPressed();
        assertTrue(ShadowToast.showedToast("再按一次后退键退出程序"));
        main.onBackPressed();
        // A second press within the window leaves through WelcomeActivity, marked with the
        // EXIT_APP action.
        assertEquals("EXIT_APP", assertStarted(WelcomeActivity.class).getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void homeShowsCurrentStudentAndSwitchStoresIt() {
        final MainActivity main = login(PHONE, PASSWORD);
        waitFor(() -> "学生：张小明".equals(text(main, R.id.fragment_homepage_txt_title)));
        assertCard(main, "20230101", "张小明", R.mipmap.icon_boy, "东校区", "实验小学", "3年级");

        click(main, R.id.fragment_homepage_btn_switch_student);
        ListView list = find(latestDialog().getWindow().getDecorView(), ListView.class);
        // The switch dialog lists the account's two students; position 1 is the second.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张小红", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        // Choosing an entry closes the dialog and redraws the whole card for that student.
        assertFalse(latestDialog().isShowing());
        assertCard(main, "20230102", "张小红", R.mipmap.icon_girl, "西校区", "实验小学", "1年级");

        // A fresh MainActivity opens on the switched student, so the choice outlives the activity
        // that made it.
        final MainActivity again = launch(MainActivity.class);
        waitFor(() -> "学生：张小红".equals(text(again, R.id.fragment_homepage_txt_title)));
    }

    @Test
    public void withoutStudentsHomeSwitchAndQueryTabOfferBinding() {
        // This account has no bound students, so login raises the bind prompt, and accepting it
        // opens the bind screen.
        MainActivity main = login("13900000000", "654321");
        press(awaitDialog(NO_STUDENT), DialogInterface.BUTTON_POSITIVE);
        follow(ChildBindActivity.class);
        click(main, R.id.fragment_homepage_btn_switch_student);
        // press answers the dialog on screen and returns its message, which must be the same
        // prompt.
        assertEquals(NO_STUDENT, press(DialogInterface.BUTTON_POSITIVE));
        follow(ChildBindActivity.class);
        ((ViewGroup) main.findViewById(R.id.activity_main_indicator)).getChildAt(2).performClick();
        // Running queued main-thread work lets the tab change finish before the prompt is looked
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NO_STUDENT, press(DialogInterface.BUTTON_POSITIVE));
        follow(ChildBindActivity.class);
    }

    @Test
    public void bindChildChecksFieldsAndServerAnswer() {
        login("13900000000", "654321");
        press(awaitDialog(NO_STUDENT), DialogInterface.BUTTON_POSITIVE);
        ChildBindActivity bind = follow(ChildBindActivity.class);

        // The id is checked first, then the birth date, each with its own toast.
        click(bind, R.id.activity_child_bind_btn_submit);
        assertEquals("请输入学号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.activity_child_bind_txt_id, "20230103");
        click(bind, R.id.activity_child_bind_btn_submit);
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());

        // pickDate takes a month counted from 1: 6 shows as 2013-06-21.
        pickDate(bind, R.id.activity_child_bind_llyt_birth, 2013, 6, 21);
        assertText("2013-06-21", bind, R.id.activity_child_bind_txt_birth);
        click(bind, R.id.activity_child_bind_llyt_grade);
        ListView grades = find(latestDialog().getWindow().getDecorView(), ListView.class);
        // Nine grades; position 4 is the fifth.
        assertEquals(9, grades.getAdapter().getCount());
        shadowOf(grades).performItemClick(4);
        assertText("5年级", bind, R.id.activity_child_bind_txt_grade);

        click(bind, R.id.activity_child_bind_btn_submit);
        // The server rejects this id with that birth date, and the screen stays open for another
        // try.
        expectToast("学号与出生日期不符");
        assertFalse(bind.isFinishing());
        click(bind, R.id.activity_child_bind_llyt_birth);
        DatePicker picker = find(latestDialog().getWindow().getDecorView(), DatePicker.class);
        // Reopening the picker starts on the day chosen before.
        assertEquals(21, picker.getDayOfMonth());
        // DatePicker counts months from 0, so 5 is June and the date becomes 2013-06-20, which the
        // server accepts.
        picker.updateDate(2013, 5, 20);
        press(DialogInterface.BUTTON_POSITIVE);
        click(bind, R.id.activity_child_bind_btn_submit);
        expectToast("学生绑定成功");
        assertTrue(bind.isFinishing());
    }

    @Test
    public void childListUnbindsAfterConfirmAndRefreshesAfterBinding() {
        MainActivity main = login(PHONE, PASSWORD);
        ((ViewGroup) main.findViewById(R.id.activity_main_indicator)).getChildAt(3).performClick();
        click(main, R.id.fragment_my_view_bind);
        final ChildListActivity list = follow(ChildListActivity.class);
        final View cards = list.findViewById(R.id.activity_child_list_list_view);
        waitFor(() -> texts(cards).contains("张小红"));
        assertTrue(texts(cards).containsAll(Arrays.asList("张小明", "男", "20230101", "女", "20230102")));

        ArrayList<View> unbind = new ArrayList<>();
        // findViewsWithText collects the buttons in tree order, so index 0 belongs to the first
        // card and index 1 to the second.
        cards.findViewsWithText(unbind, "解绑", View.FIND_VIEWS_WITH_TEXT);
        unbind.get(1).performClick();
        // Declining the confirmation leaves both students bound.
        assertEquals("确定解除绑定该学生吗？", press(DialogInterface.BUTTON_NEGATIVE));
        // Confirming on the first card unbinds it, and the list reloads without it.
        unbind.get(0).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        expectToast("学生解绑成功");
        waitFor(() -> !texts(cards).contains("张小明"));
        assertTrue(texts(cards).contains("张小红"));

        // Forgetting earlier starts lets the peek below find the start made by this click.
        clearStarted();
        click(list, R.id.activity_child_list_rl_bind);
        // The request intent is kept so a result can be handed back once binding is done.
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        ChildBindActivity bind = follow(ChildBindActivity.class);
        type(bind, R.id.activity_child_bind_txt_id, "20230101");
        pickDate(bind, R.id.activity_child_bind_llyt_birth, 2015, 3, 12);
        click(bind, R.id.activity_child_bind_btn_submit);
        expectToast("学生绑定成功");
        // Even a cancelled result with no data makes the list reload and show the rebound student.
        shadowOf(list).receiveResult(started, Activity.RESULT_CANCELED, null);
        waitFor(() -> texts(cards).contains("张小明"));
    }

    @Test
    public void sessionEndedAnswerReturnsToLogin() {
        // the launcher's screen stays at the bottom of the task, waiting on the storage permission
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity main = login(PHONE, PASSWORD);
        ((ViewGroup) main.findViewById(R.id.activity_main_indicator)).getChildAt(3).performClick();
        // A freshly started stub server does not hold the session made at login, and the property
        // points the app at its address, so the next request is answered as an ended session.
        server.stop();
        server = StubServer.start();
        System.setProperty("fypay.server", server.url());
        clearStarted();
        click(main, R.id.fragment_my_view_bind);
        follow(ChildListActivity.class);
        expectToast("登录已失效，请重新登录");
        // The app sends the user back through WelcomeActivity with the LOGIN action.
        Intent toLogin = assertStarted(WelcomeActivity.class);
        assertEquals("LOGIN", toLogin.getAction());
        // Handing that intent to the waiting WelcomeActivity opens the login screen with an empty
        // username.
        welcome.newIntent(toLogin);
        LoginActivity login = follow(LoginActivity.class);
        assertText("", login, R.id.activity_login_edit_username);
    }

    /**
     * Checks every field of the home card and the title, which is the prefix plus the student's
     * name.
     */
    private static void assertCard(Activity main, String id, String name, int sexIcon, String depart, String campus, String grade) {
        assertText(id, main, R.id.fragment_homepage_txt_student_no);
        assertText(name, main, R.id.fragment_homepage_txt_student_name);
        ImageView sex = main.findViewById(R.id.fragment_homepage_img_student_sex);
        assertEquals(sexIcon, shadowOf(sex.getDrawable()).getCreatedFromResId());
        assertText(depart, main, R.id.fragment_homepage_txt_student_school_area);
        assertText(campus, main, R.id.fragment_homepage_txt_student_school);
        assertText(grade, main, R.id.fragment_homepage_txt_student_grade);
        assertText("学生：" + name, main, R.id.fragment_homepage_txt_title);
    }

    /** Drags the pager to the left by most of its width, as a finger would. */
    private static void swipe(View pager) {
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        // Down at 90 % of the width, eight moves 10 ms apart stepping 10 % left, so i = 8 reaches
        // 0.9 - 0.8 = 0.1, then up there at 90 ms: an 80 % leftward drag that turns to the next
        // page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0.9f * w, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, (0.9f - i / 10f) * w, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 0.1f * w, y, 0));
        // Idling lets the pager's settling scroll and page change run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // isShown also checks the ancestors, so text under a hidden parent is left out too.
        if (root.isShown() && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        // Children are walked after the view itself, giving texts in tree order; a TextView is not
        // a ViewGroup, so the walk stops there.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
