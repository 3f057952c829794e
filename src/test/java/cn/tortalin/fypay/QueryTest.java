/*
 * Robolectric tests for the screens reached after login: the query tabs with their paging,
 * filtering, retry and detail screens, the wallet web page and its cancel flow, settings, password
 * change and logout. Each test logs in through `home`, taps a tab of the main indicator and then
 * reads list rows and toasts against the records served by the test `server`. The `query` and
 * `mine` helpers pick the indicator's children by index (2 for query, 3 for mine). `rows` leaves
 * out the paged lists' footer. `failOnce` points the `fypay.server` property at an unreachable
 * address for one step and only restores it after the error toast has appeared.
 */
package cn.tortalin.fypay;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.tortalin.fypay.activity.AboutUsActivity;
import cn.tortalin.fypay.activity.ChangePwdActivity;
import cn.tortalin.fypay.activity.LoginActivity;
import cn.tortalin.fypay.activity.MainActivity;
import cn.tortalin.fypay.activity.MyPocketActivity;
import cn.tortalin.fypay.activity.QueryActivity;
import cn.tortalin.fypay.activity.QueryCustomDetailActivity;
import cn.tortalin.fypay.activity.QueryNormalDetailActivity;
import cn.tortalin.fypay.activity.SettingActivity;
import cn.tortalin.fypay.activity.WelcomeActivity;
import cn.tortalin.fypay.utils.AgentSharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Query lists and details, wallet, wallet cancel and settings. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest extends AppDriver {

    /**
     * View ids inside one row of a query list or a detail list; each expected string below lists
     * those views' texts in the order the ids are passed, separated by spaces.
     */
    private static final int TIME = R.id.activity_query_item_txt_time, NAME = R.id.activity_query_item_txt_name,
            WAY = R.id.activity_query_item_txt_way, PRICE = R.id.activity_query_item_txt_price,
            ITEM = R.id.list_item_query_normal_detail_name, VALUE = R.id.list_item_query_normal_detail_value,
            START = R.id.activity_query_filter_view_start, END = R.id.activity_query_filter_view_end;
    /**
     * Ids of the header row that opens each detail list, in the order date, student id, name, pay
     * way and total, as the expected header strings read.
     */
    private static final int[] HEADER = {R.id.header_query_normal_detail_txt_date, R.id.header_query_normal_detail_txt_student_id,
            R.id.header_query_normal_detail_txt_student_name, R.id.header_query_normal_detail_txt_payway,
            R.id.header_query_normal_detail_txt_total};

    @Test
    public void queryTabPagesRecordsAndOpensTheirDetail() {
        QueryActivity query = query();
        LRecyclerView list = query.findViewById(R.id.activity_query_tab1_list);
        // The first page of general records is already loaded by `query`, which waits for 10 rows.
        assertEquals("2024-09-02 张小明 手机缴费 1950.00", row(list, 0, TIME, NAME, WAY, PRICE));
        // Scrolling far past the end reaches the bottom in one call and sets off load-more.
        list.scrollBy(0, 100000);
        // 10 rows on the first page plus 2 on the second: the record set ends at 12, with the
        // oldest record last.
        waitFor(() -> rows(list) == 12);
        assertEquals("2023-09-01 1200.00", row(list, 11, TIME, PRICE));
        tap(list, 0);
        QueryNormalDetailActivity detail = follow(QueryNormalDetailActivity.class);
        LRecyclerView items = detail.findViewById(R.id.activity_query_normal_detail_list);
        // Detail lists have no footer, so the raw item count is used: a header plus three fee
        // lines.
        waitFor(() -> items.getAdapter().getItemCount() == 4);
        assertEquals("2024-09-02 09:15 20230101 张小明 手机缴费 1950.00", row(items, 0, HEADER));
        assertEquals("学费 1200.00", row(items, 1, ITEM, VALUE));
        assertEquals("午餐费 600.00", row(items, 3, ITEM, VALUE));
    }

    @Test
    public void otherTabsLoadWhenFirstShownAndCustomBillOpensItsDetail() {
        // Only the first tab is loaded on opening; tabs 2 and 3 are waited on after their first
        // click.
        QueryActivity query = query();
        click(query, R.id.activity_query_tab2);
        LRecyclerView cards = query.findViewById(R.id.activity_query_tab2_list);
        waitFor(() -> rows(cards) == 10);
        assertEquals("2024-09-20 12:05 张小明 微信支付 200.00", row(cards, 0, TIME, NAME, WAY, PRICE));
        click(query, R.id.activity_query_tab3);
        LRecyclerView bills = query.findViewById(R.id.activity_query_tab3_list);
        waitFor(() -> rows(bills) == 10);
        assertEquals("2024-08-28 张小明 支付宝支付 950.00", row(bills, 1, TIME, NAME, WAY, PRICE));
        tap(bills, 1);
        QueryCustomDetailActivity detail = follow(QueryCustomDetailActivity.class);
        LRecyclerView items = detail.findViewById(R.id.activity_query_custom_detail_list);
        // Custom bill detail: the header plus two item lines, checked together on the next
        // assertions.
        waitFor(() -> items.getAdapter().getItemCount() == 3);
        assertEquals("2024-08-28 16:20 20230101 张小明 支付宝支付 950.00", row(items, 0, HEADER));
        assertEquals("美术班 500 书法班 450", row(items, 1, ITEM, VALUE) + " " + row(items, 2, ITEM, VALUE));
    }

    @Test
    public void dateFilterRefusesStartAfterEndAndReplacesRowsAfterLoadMore() {
        QueryActivity query = query();
        LRecyclerView list = query.findViewById(R.id.activity_query_tab1_list);
        // Load-more first, so the filter is shown to replace a list that already spans two pages
        // rather than one.
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 12);
        click(query, R.id.activity_query_btn_filter);
        // Start after end must be refused before any request: the toast appears and the filter
        // panel stays open.
        pickDate(query, START, 2024, 6, 30);
        pickDate(query, END, 2024, 1, 1);
        click(query, R.id.activity_query_filter_btn_submit);
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(query.findViewById(R.id.activity_query_filter_view)));
        pickDate(query, START, 2024, 1, 1);
        pickDate(query, END, 2024, 6, 30);
        assertEquals("2024-01-01", text(query, R.id.activity_query_filter_txt_start));
        click(query, R.id.activity_query_filter_btn_submit);
        assertFalse(visible(query.findViewById(R.id.activity_query_filter_view)));
        // The list still shows its 12 old rows until the filtered reply lands, so the wait is for
        // any other count.
        waitFor(() -> rows(list) != 12);
        // January 1 to June 30 of 2024 holds 7 records, newest first, from 2024-06-20 down to
        // 2024-01-15.
        assertEquals(7, rows(list));
        assertEquals("2024-06-20 100.00", row(list, 0, TIME, PRICE));
        assertEquals("2024-01-15 600.00", row(list, 6, TIME, PRICE));
        click(query, R.id.activity_query_btn_filter);
        // Only the start moves back; the end stays at 2024-06-30 from the previous pick.
        pickDate(query, START, 2023, 1, 1);
        click(query, R.id.activity_query_filter_btn_submit);
        // The new range fills a fresh first page of 10, so paging restarts from page one instead
        // of carrying on from the earlier load-more.
        waitFor(() -> rows(list) == 10);
        list.scrollBy(0, 100000);
        // Its second page adds one row, and row 10 must be the 2023-09-01 record: nothing skipped
        // and nothing doubled.
        waitFor(() -> rows(list) == 11);
        assertEquals("2023-09-01 1200.00", row(list, 10, TIME, PRICE));
    }

    @Test
    public void listsRetryAfterANetworkErrorWithoutSkippingAPage() {
        QueryActivity query = query();
        LRecyclerView list = query.findViewById(R.id.activity_query_tab1_list);
        // The failed load-more must not count as a loaded page.
        failOnce(() -> list.scrollBy(0, 100000));
        // Moving up a little and back down sets off load-more again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 12);
        // Row 11 being the oldest record shows the retry fetched page two and not page three.
        assertEquals("2023-09-01 1200.00", row(list, 11, TIME, PRICE));
        LRecyclerView cards = query.findViewById(R.id.activity_query_tab2_list);
        // The tab's first load fails, leaving the card list empty.
        failOnce(() -> click(query, R.id.activity_query_tab2));
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to y 600 on the list is a pull-down refresh, which retries the
        // first page.
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 600, 0));
        waitFor(() -> rows(cards) == 10);
        // Once the first page is in, a failed load-more on this tab must also retry the same page.
        failOnce(() -> cards.scrollBy(0, 100000));
        cards.scrollBy(0, -100);
        cards.scrollBy(0, 100000);
        waitFor(() -> rows(cards) == 12);
    }

    @Test
    public void walletPostsItsFormAndAsksBeforeLeaving() {
        click(mine(home(PHONE, PASSWORD)), R.id.fragment_my_view_my_pocket);
        MyPocketActivity pocket = follow(MyPocketActivity.class);
        // The wallet page posts a form to the server's wallet path, with the user's data as JSON
        // in a single-quoted `value` whose double quotes are written as `&quot;`.
        String page = page(pocket.findViewById(R.id.activity_my_pocket_webview));
        assertTrue(page, page.contains("action=\"" + server.url() + "/cmb/wallet\""));
        assertTrue(page, page.contains("name=\"data\" value='{") && page.contains("&quot;userId&quot;:&quot;13800000000&quot;"));
        // A form built from intent extras: status "2", an action and raw form data.
        MyPocketActivity memo = launch(MyPocketActivity.class, new Intent().putExtra("status", "2")
                .putExtra("action", server.url() + "/cmb/wallet").putExtra("formData", "{\"memo\":\"100% #1\"}"));
        page = page(memo.findViewById(R.id.activity_my_pocket_webview));
        // The `%` and `#` reach the page unchanged and only the quotes are escaped, so the memo
        // survives into the HTML.
        assertTrue(page, page.contains("value='{&quot;memo&quot;:&quot;100% #1&quot;}'"));
        // Leaving asks first: the negative button keeps the wallet open and the positive one
        // closes it.
        pocket.onBackPressed();
        assertEquals("确定要退出我的钱包吗？", press(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(pocket.isFinishing());
        pocket.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(pocket.isFinishing());
    }

    @Test
    public void walletCancelAsksThenSignedOffWalletPostsJsonRequestData() {
        MainActivity main = mine(home(PHONE, PASSWORD));
        click(main, R.id.fragment_my_view_my_pocket_dismiss);
        // The first cancel for this signed-up user succeeds.
        assertEquals("确定解约钱包吗？", press(DialogInterface.BUTTON_POSITIVE));
        expectToast("解约成功");
        click(main, R.id.fragment_my_view_my_pocket_dismiss);
        // A second cancel is answered with the not-signed message.
        press(DialogInterface.BUTTON_POSITIVE);
        expectToast("钱包未签约，无需解约");
        click(main, R.id.fragment_my_view_my_pocket);
        MyPocketActivity pocket = follow(MyPocketActivity.class);
        String page = page(pocket.findViewById(R.id.activity_my_pocket_webview));
        // After the cancel, the wallet form carries a `jsonRequestData` field instead.
        assertTrue(page, page.contains("name=\"jsonRequestData\""));
    }

    @Test
    public void walletFileInputsOpenTheirChooserAndHearACancel() {
        MyPocketActivity pocket = launch(MyPocketActivity.class, new Intent().putExtra("status", "2"));
        WebView web = pocket.findViewById(R.id.activity_my_pocket_webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Object> answers = new ArrayList<>();
        // The newer chooser callback, with no file chooser params; each callback answer is
        // collected in `answers`.
        chrome.onShowFileChooser(web, answers::add, null);
        Intent camera = shadowOf(pocket).getNextStartedActivityForResult().intent;
        // A cancelled camera result must still answer the callback, with null.
        shadowOf(pocket).receiveResult(camera, Activity.RESULT_CANCELED, null);
        ValueCallback<Uri> older = answers::add;
        // The older `openFileChooser(ValueCallback)` is not part of the public `WebChromeClient`
        // API, so it is reached by reflection.
        ReflectionHelpers.callInstanceMethod(chrome, "openFileChooser", ClassParameter.from(ValueCallback.class, older));
        Intent pick = shadowOf(pocket).getNextStartedActivityForResult().intent;
        // The started intent wraps an `ACTION_GET_CONTENT` intent as its `EXTRA_INTENT`.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(pocket).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Both cancels were reported to their callbacks, one null each and no more.
        assertEquals(Arrays.asList(null, null), answers);
    }

    @Test
    public void walletOfStatusZeroIsUnavailable() {
        // This second user's wallet has status zero: a toast and no screen started.
        click(mine(home("13900000000", "654321")), R.id.fragment_my_view_my_pocket);
        expectToast("钱包不可用。");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void settingsShowAboutAndChangeThePassword() {
        click(mine(home(PHONE, PASSWORD)), R.id.fragment_my_view_setting);
        SettingActivity setting = follow(SettingActivity.class);
        click(setting, R.id.activity_setting_view_about);
        // The about screen shows version "1.0".
        assertText("1.0", follow(AboutUsActivity.class), R.id.activity_about_us_txt_version);
        click(setting, R.id.activity_setting_view_psw);
        ChangePwdActivity change = follow(ChangePwdActivity.class);
        changePassword(change, PASSWORD, "abc1234", "abc1234");
        expectToast("密码修改成功");
        assertTrue(change.isFinishing());
        // A successful change also rewrites the saved user's password, so the next automatic login
        // uses the new one.
        assertEquals("abc1234", AgentSharedPreferences.getUserInfo(change).getPassword());
    }

    @Test
    public void changePasswordChecksItsFieldsAndShowsTheServerMessage() {
        home(PHONE, PASSWORD);
        ChangePwdActivity change = launch(ChangePwdActivity.class);
        // Each case is checked in turn: empty old password; a blank new password, where one space
        // counts as empty; empty confirm; a mismatch; 5 and 11 characters refused for length.
        String[][] cases = {{"", "abc1234", "abc1234", "请输入旧密码"}, {PASSWORD, " ", "abc1234", "请输入新密码"},
                {PASSWORD, "abc1234", "", "请输入确认密码"}, {PASSWORD, "abc1234", "abc1235", "两次输入的密码不一致"},
                {PASSWORD, "abc12", "abc12", "密码长度不符合要求"}, {PASSWORD, "abc12345678", "abc12345678", "密码长度不符合要求"}};
        for (String[] c : cases) {
            changePassword(change, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Six characters pass the local checks, so the wrong old password is answered by the
        // server, and the screen stays open.
        changePassword(change, "111111", "abc123", "abc123");
        expectToast("原密码错误");
        assertFalse(change.isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndTheNextStartShowsLogin() {
        // With storage already granted and the guide hidden, logging out leads from welcome
        // straight to login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AgentSharedPreferences.doSetGuideHide(RuntimeEnvironment.getApplication(), 1);
        click(mine(home(PHONE, PASSWORD)), R.id.fragment_my_view_setting);
        click(follow(SettingActivity.class), R.id.activity_setting_btn_logout);
        follow(WelcomeActivity.class);
        follow(LoginActivity.class);
        // Logout removes the saved user altogether.
        assertNull(AgentSharedPreferences.getUserInfo(RuntimeEnvironment.getApplication()));
    }

    private static MainActivity mine(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.activity_main_indicator)).getChildAt(3).performClick();
        // Index 3 of the main indicator is the tab holding the wallet and settings entries.
        return main;
    }

    /** The query tab's screen with its first page of general records. */
    private static QueryActivity query() {
        ((ViewGroup) home(PHONE, PASSWORD).findViewById(R.id.activity_main_indicator)).getChildAt(2).performClick();
        // Index 2 of the indicator opened the query screen; it is ready once its first page of 10
        // rows is shown.
        QueryActivity query = follow(QueryActivity.class);
        waitFor(() -> rows(query.findViewById(R.id.activity_query_tab1_list)) == 10);
        return query;
    }

    /** Rows shown by a paged list: its footer row aside. */
    private static int rows(LRecyclerView list) {
        // The footer counts as one adapter item, so 11 items mean 10 rows.
        return list.getAdapter().getItemCount() - 1;
    }

    /** Runs the step with the server unreachable until the app reports the network error. */
    private static void failOnce(Runnable step) {
        // The reset makes sure an earlier error toast cannot satisfy the wait below.
        ShadowToast.reset();
        // Port 1 on the loopback address has nothing listening, so any request made during the
        // step fails to connect.
        System.setProperty("fypay.server", "http://127.0.0.1:1");
        step.run();
        expectToast("网络错误，请重试");
        // Restored only after the error toast, so the failed request has already gone to the
        // unreachable address; later retries reach the test server.
        System.setProperty("fypay.server", server.url());
    }

    private static void changePassword(Activity change, String old, String password, String again) {
        type(change, R.id.activity_login_old_pwd, old);
        type(change, R.id.activity_login_new_pwd, password);
        type(change, R.id.activity_login_new_pwd_agin, again);
        click(change, R.id.activity_set_guest_change_pwd_commit);
    }
}
