/*
 * Drives the payment flows under Robolectric: the general pay list with sub-items and pay
 * intervals, custom pay items and years, the meal card top-up, order confirmation, the pay way
 * screen with its fees and visibility, the web page pay opened from the zhpay entry, and the
 * result screen CMBApiEntryActivity. The private helpers chain: payTab logs in and opens the pay
 * tab, generalPay, customPay and mealOrder start from it, and payWay builds on mealOrder, each
 * waiting until its list or screen is ready. rows, tapRow and pick act on lists and list dialogs.
 * The Alipay answer is set through the static PayTask.testResultStatus, which one test sets and
 * clears in a finally block.
 */
package cn.tortalin.fypay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.tortalin.fypay.activity.ChargeFoodCardActivity;
import cn.tortalin.fypay.activity.ChildBindActivity;
import cn.tortalin.fypay.activity.CustomPayActivity;
import cn.tortalin.fypay.activity.GeneralPayActivity;
import cn.tortalin.fypay.activity.MainActivity;
import cn.tortalin.fypay.activity.OrderConfirmActivity;
import cn.tortalin.fypay.activity.PayWayActivity;
import cn.tortalin.fypay.activity.ZHPayActivity;
import cn.tortalin.fypay.model.AlipayModel;
import cn.tortalin.fypay.model.CmbModel;
import cn.tortalin.fypay.model.PayWayModel;
import cn.tortalin.fypay.model.WepayModel;
import cn.tortalin.fypay.zhapi.CMBApiEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** General pay, custom pay, meal card, order confirmation, pay ways, CMB web pay and CMB app callback. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppDriver {

    @Test
    public void generalPayOrderOpensConfirmation() {
        GeneralPayActivity pay = generalPay();
        // The first interval opens with some items already counted at 1200.00; selecting all adds
        // the rest for 2050.00.
        assertText("2024学年第一学期", pay, R.id.activity_general_pay_txt_pay_interval);
        assertText("1200.00", pay, R.id.activity_general_pay_txt_total_price);
        click(pay, R.id.activity_general_pay_txt_select_all);
        assertText("2050.00", pay, R.id.activity_general_pay_txt_total_price);
        click(pay, R.id.activity_general_pay_txt_go_pay);
        OrderConfirmActivity confirm = follow(OrderConfirmActivity.class);
        assertText("2050.00", confirm, R.id.activity_order_confirm_txt_total);
        assertText("20230101", confirm, R.id.activity_order_confirm_txt_student_id);
        assertText("张小明", confirm, R.id.activity_order_confirm_txt_student_name);
        // The order number is 18 digits.
        assertTrue(text(confirm, R.id.activity_order_confirm_txt_billno).matches("\\d{18}"));
    }

    @Test
    public void generalPayMustBuySubItemsAndIntervals() {
        GeneralPayActivity pay = generalPay();
        RecyclerView list = pay.findViewById(R.id.activity_general_pay_list_payment);
        // Row 1 offers sub-items and starts on 夏装 at 150.
        assertEquals("夏装", row(list, 1, R.id.list_item_payment_sub_item));
        assertEquals("150", row(list, 1, R.id.list_item_payment_value));
        // Tapping row 0 leaves 1200.00, so that item cannot be deselected.
        tapRow(list, 0, R.id.list_item_payment_view_select);
        assertText("1200.00", pay, R.id.activity_general_pay_txt_total_price);
        tapRow(list, 1, R.id.list_item_payment_view_select);
        // Selecting row 1 adds its sub-item: 1200 + 150 = 1350.
        assertText("1350.00", pay, R.id.activity_general_pay_txt_total_price);
        tapRow(list, 1, R.id.list_item_payment_sub_item);
        pick("冬装");
        assertEquals("冬装", row(list, 1, R.id.list_item_payment_sub_item));
        // The other sub-item costs 280: 1200 + 280 = 1480.
        assertText("1480.00", pay, R.id.activity_general_pay_txt_total_price);
        tapRow(list, 1, R.id.list_item_payment_view_select);
        // Deselecting row 1 drops its sub-item price again.
        assertText("1200.00", pay, R.id.activity_general_pay_txt_total_price);

        click(pay, R.id.activity_general_pay_view_interval);
        pick("2024学年第二学期");
        // The new interval reloads with three rows; the count waits for layout, and row 0's name
        // for the new data.
        waitFor(() -> rows(list) == 3 && "学费".equals(row(list, 0, R.id.list_item_payment_name)));
        assertText("2024学年第二学期", pay, R.id.activity_general_pay_txt_pay_interval);
        // Nothing is preselected in this interval, so the total starts at 0.00 and an empty order
        // is refused.
        assertText("0.00", pay, R.id.activity_general_pay_txt_total_price);
        click(pay, R.id.activity_general_pay_txt_go_pay);
        assertEquals("请至少选择一个项目", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择", row(list, 2, R.id.list_item_payment_sub_item));
        tapRow(list, 2, R.id.list_item_payment_view_select);
        click(pay, R.id.activity_general_pay_txt_go_pay);
        // Selecting an item with sub-items is not enough: the toast names the item still missing
        // its choice.
        assertEquals("请选择校服费的子项目", ShadowToast.getTextOfLatestToast());
        tapRow(list, 2, R.id.list_item_payment_sub_item);
        pick("冬装");
        // With 冬装 at 280 as the only paid item, the total is 280.00.
        assertText("280.00", pay, R.id.activity_general_pay_txt_total_price);
        click(pay, R.id.activity_general_pay_txt_go_pay);
        assertText("280.00", follow(OrderConfirmActivity.class), R.id.activity_order_confirm_txt_total);
    }

    @Test
    public void customPayOrderOpensConfirmation() {
        // Position 1 of the pay tab's custom list is the 兴趣班 entry.
        CustomPayActivity pay = customPay(1);
        RecyclerView items = pay.findViewById(R.id.activity_custom_pay_list_payment);
        assertText("兴趣班", pay, R.id.activity_custom_pay_txt_title);
        assertText("2024年", pay, R.id.activity_custom_pay_txt_pay_interval);
        assertEquals("书法班", row(items, 1, R.id.list_item_custom_pay_item_name));
        tapRow(items, 1, R.id.list_item_custom_pay_item_view_select);
        // Only row 1 is selected, so the total is its 450.
        assertText("450.00", pay, R.id.activity_custom_pay_txt_total_price);
        click(pay, R.id.activity_custom_pay_txt_go_pay);
        OrderConfirmActivity confirm = follow(OrderConfirmActivity.class);
        assertText("450.00", confirm, R.id.activity_order_confirm_txt_total);
        assertText("张小明", confirm, R.id.activity_order_confirm_txt_student_name);
    }

    @Test
    public void customPayYearsSelectAllAndEmptyOrder() {
        // Position 0 opens the other custom entry, with nothing selected.
        CustomPayActivity pay = customPay(0);
        RecyclerView items = pay.findViewById(R.id.activity_custom_pay_list_payment);
        assertText("校车费", pay, R.id.activity_custom_pay_txt_title);
        click(pay, R.id.activity_custom_pay_txt_go_pay);
        assertEquals("请至少选择一个项目", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.activity_custom_pay_txt_select_all);
        // Both rows make 1600, and deselecting row 0 leaves 800, so each costs 800.
        assertText("1600.00", pay, R.id.activity_custom_pay_txt_total_price);
        tapRow(items, 0, R.id.list_item_custom_pay_item_view_select);
        assertText("800.00", pay, R.id.activity_custom_pay_txt_total_price);

        click(pay, R.id.activity_custom_pay_view_interval);
        pick("2023年");
        // The 2023 year has one row at 750; the value check tells it apart from the earlier list.
        waitFor(() -> rows(items) == 1 && "750".equals(row(items, 0, R.id.list_item_custom_pay_item_value)));
        assertText("2023年", pay, R.id.activity_custom_pay_txt_pay_interval);
        // A year change clears the selection.
        assertText("0.00", pay, R.id.activity_custom_pay_txt_total_price);
        click(pay, R.id.activity_custom_pay_txt_select_all);
        click(pay, R.id.activity_custom_pay_txt_go_pay);
        assertText("750.00", follow(OrderConfirmActivity.class), R.id.activity_order_confirm_txt_total);
    }

    @Test
    public void mealCardOrderOpensConfirmation() {
        // An amount of 100 is shown with two decimals on the confirmation.
        OrderConfirmActivity confirm = mealOrder("100");
        assertText("100.00", confirm, R.id.activity_order_confirm_txt_total);
        assertText("20230101", confirm, R.id.activity_order_confirm_txt_student_id);
    }

    @Test
    public void mealCardNeedsAmountAndASupportingCampus() {
        MainActivity main = payTab(PHONE, PASSWORD);
        click(main, R.id.fragment_payment_view_food_card_pay);
        ChargeFoodCardActivity card = follow(ChargeFoodCardActivity.class);
        assertText("张小明", card, R.id.activity_charge_food_card_txt_student_name);
        click(card, R.id.activity_charge_food_card_btn_submit);
        assertEquals("请输入缴费金额", ShadowToast.getTextOfLatestToast());
        type(card, R.id.activity_charge_food_card_txt_total, "0");
        click(card, R.id.activity_charge_food_card_btn_submit);
        // Zero is refused too.
        expectToast("请输入正确的充值金额");

        ((ViewGroup) main.findViewById(R.id.activity_main_indicator)).getChildAt(0).performClick();
        // The second student's campus has no meal card top-up.
        click(main, R.id.fragment_homepage_btn_switch_student);
        pick("张小红");
        ((ViewGroup) main.findViewById(R.id.activity_main_indicator)).getChildAt(1).performClick();
        // Forgetting earlier starts lets the check below prove this click started nothing.
        clearStarted();
        click(main, R.id.fragment_payment_view_food_card_pay);
        assertEquals("学生所在校区暂时不支持饭卡充值", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void payWaysShowFeesAndAnswerUnpaid() {
        // With the server's pay way data, all three ways show and only alipay carries a fee.
        PayWayActivity way = payWay();
        assertTrue(visible(way.findViewById(R.id.activity_pay_way_view_wepay)));
        assertTrue(visible(way.findViewById(R.id.activity_pay_way_view_alipay)));
        assertTrue(visible(way.findViewById(R.id.activity_pay_way_view_zhpay)));
        assertText("(免手续费)", way, R.id.activity_pay_way_view_wepay_deal_money);
        assertText("(手续费:1.5元)", way, R.id.activity_pay_way_view_alipay_deal_money);
        assertText("(免手续费)", way, R.id.activity_pay_way_view_zhpay_deal_money);
        click(way, R.id.activity_pay_way_view_wepay);
        assertEquals("暂不支持微信支付", ShadowToast.getTextOfLatestToast());
        click(way, R.id.activity_pay_way_view_alipay);
        // With no test status set, PayTask answers as a user cancel.
        expectToast("用户取消支付");
        click(way, R.id.activity_pay_way_view_zhpay);
        // The zhpay entry opens the web pay screen.
        follow(ZHPayActivity.class);
    }

    @Test
    public void payWaysHideByStatusAndAlipayPaidGoesHome() {
        // A model built by hand: status "0" hides a way and "1" shows it.
        PayWayModel model = new PayWayModel();
        model.setWepayStatus("0");
        model.setAliStatus("1");
        model.setCmbPhoneStatus("0");
        model.setWePay(new WepayModel());
        model.setAlipay(new AlipayModel());
        model.setCmbPhone(new CmbModel());
        // A deal money of "2" is shown as a fee of 2; a way without one is shown as fee-free.
        model.getWePay().setDealMoney("2");
        PayWayActivity hidden = launch(PayWayActivity.class, new Intent().putExtra("payway", model));
        assertFalse(visible(hidden.findViewById(R.id.activity_pay_way_view_wepay)));
        // Hiding wepay hides its divider line too.
        assertFalse(visible(hidden.findViewById(R.id.activity_pay_way_view_wepay_line)));
        assertTrue(visible(hidden.findViewById(R.id.activity_pay_way_view_alipay)));
        assertFalse(visible(hidden.findViewById(R.id.activity_pay_way_view_zhpay)));
        // Fee texts are set even on hidden ways.
        assertText("(手续费:2元)", hidden, R.id.activity_pay_way_view_wepay_deal_money);
        assertText("(免手续费)", hidden, R.id.activity_pay_way_view_alipay_deal_money);

        // A real order gives a bill number to reuse.
        PayWayActivity way = payWay();
        // no payway extra: every way is offered
        PayWayActivity bare = launch(PayWayActivity.class, new Intent().putExtra("billno", way.getIntent().getStringExtra("billno")));
        click(bare, R.id.activity_pay_way_view_wepay);
        assertEquals("暂不支持微信支付", ShadowToast.getTextOfLatestToast());
        click(bare, R.id.activity_pay_way_view_alipay);
        expectToast("用户取消支付");
        clearStarted();
        // PayTask.testResultStatus is static, so the finally block resets it before later tests
        // run.
        try {
            // Status 4000 is answered with the failure toast.
            PayTask.testResultStatus = "4000";
            click(way, R.id.activity_pay_way_view_alipay);
            expectToast("支付失败，请选择其他支付方式");
            // Status 9000 is answered as paid and starts MainActivity.
            PayTask.testResultStatus = "9000";
            click(way, R.id.activity_pay_way_view_alipay);
            expectToast("支付成功");
            assertStarted(MainActivity.class);
        } finally {
            PayTask.testResultStatus = null;
        }
    }

    @Test
    public void cmbWebPayPostsFormAndEndsHome() {
        PayWayActivity way = payWay();
        click(way, R.id.activity_pay_way_view_zhpay);
        ZHPayActivity zh = follow(ZHPayActivity.class);
        WebView web = zh.findViewById(R.id.activity_zh_pay_webview);
        ShadowWebView shadow = shadowOf(web);
        // The screen loads its page as data, so the test waits until that data exists.
        waitFor(() -> shadow.getLastLoadData() != null);
        String page = page(web), billno = way.getIntent().getStringExtra("billno");
        // The page posts a form to the server's /cmb/pay path, with jsonRequestData holding the
        // bill number as orderNo and its quotes escaped as &quot; inside the attribute.
        assertTrue(page, page.contains("action=\"" + server.url() + "/cmb/pay\" method=\"post\""));
        assertTrue(page, page.contains("name=\"jsonRequestData\"") && page.contains("&quot;orderNo&quot;:&quot;" + billno + "&quot;"));

        String ok = server.url() + "/cmb/MB_EUserP_PayOK.jsp";
        WebViewClient client = shadow.getWebViewClient();
        // The success page is not intercepted; its start and finish are fed to the client by hand,
        // as the WebView would.
        assertFalse(client.shouldOverrideUrlLoading(web, ok));
        client.onPageStarted(web, ok, null);
        client.onPageFinished(web, ok);
        // Finishing the success page shows the toast and swaps the back button for the ok button.
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(zh.findViewById(R.id.activity_zh_pay_btn_ok)));
        assertFalse(visible(zh.findViewById(R.id.activity_zh_pay_btn_back)));
        // Back is ignored once paid; only the ok button leaves.
        zh.onBackPressed();
        assertFalse(zh.isFinishing());
        clearStarted();
        click(zh, R.id.activity_zh_pay_btn_ok);
        assertStarted(MainActivity.class);
    }

    @Test
    public void cmbAppCallbackPaidGoesHomeElseCloses() {
        // respCode 0 means paid: a toast and MainActivity started with CLEAR_TOP, while this
        // screen does not finish itself.
        Activity paid = launch(CMBApiEntryActivity.class, new Intent().putExtra("respCode", 0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue((assertStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(paid.isFinishing());

        // Any other code, here 1, shows the retry toast and finishes.
        Activity failed = launch(CMBApiEntryActivity.class, new Intent().putExtra("respCode", 1));
        assertEquals("支付取消或失败，请重新发起支付", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());

        // the CMB app answers through an activity result
        ReflectionHelpers.callInstanceMethod(failed, "onActivityResult", ClassParameter.from(int.class, 1),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().putExtra("respCode", 0)));
        // onActivityResult is protected, so it is called through reflection; a respCode of 0 in
        // the result data is answered as paid even on a finished screen.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payEntriesWithoutStudentOfferBinding() {
        MainActivity main = payTab("13900000000", "654321");
        // The general pay and meal card entries both need a student and prompt to bind without
        // one.
        for (int entry : new int[] {R.id.fragment_payment_view_general_pay, R.id.fragment_payment_view_food_card_pay}) {
            // Cleared each round so assertStarted sees only this entry's start.
            clearStarted();
            click(main, entry);
            assertEquals(NO_STUDENT, press(DialogInterface.BUTTON_POSITIVE));
            assertStarted(ChildBindActivity.class);
        }
    }

    /** Logs in, waits for the home tab's student (or its bind prompt) and opens the pay tab. */
    private MainActivity payTab(String phone, String password) {
        // Index 1 of the indicator is the pay tab.
        MainActivity main = home(phone, password);
        ((ViewGroup) main.findViewById(R.id.activity_main_indicator)).getChildAt(1).performClick();
        return main;
    }

    private GeneralPayActivity generalPay() {
        // Opens general pay for the default account and waits for the first interval's four rows
        // to be laid out.
        click(payTab(PHONE, PASSWORD), R.id.fragment_payment_view_general_pay);
        GeneralPayActivity pay = follow(GeneralPayActivity.class);
        RecyclerView list = pay.findViewById(R.id.activity_general_pay_list_payment);
        waitFor(() -> rows(list) == 4);
        return pay;
    }

    private CustomPayActivity customPay(int position) {
        // The pay tab's custom list must show its two entries before one is tapped.
        RecyclerView list = payTab(PHONE, PASSWORD).findViewById(R.id.fragment_payment_view_custom_pay);
        waitFor(() -> rows(list) == 2);
        assertEquals("兴趣班", row(list, 1, R.id.list_item_custom_pay_name));
        tap(list, position);
        CustomPayActivity pay = follow(CustomPayActivity.class);
        RecyclerView items = pay.findViewById(R.id.activity_custom_pay_list_payment);
        // Both custom entries used here open with two item rows.
        waitFor(() -> rows(items) == 2);
        return pay;
    }

    private OrderConfirmActivity mealOrder(String amount) {
        // Types the amount on the meal card screen and submits it, returning the confirmation
        // screen it opens.
        click(payTab(PHONE, PASSWORD), R.id.fragment_payment_view_food_card_pay);
        ChargeFoodCardActivity card = follow(ChargeFoodCardActivity.class);
        type(card, R.id.activity_charge_food_card_txt_total, amount);
        click(card, R.id.activity_charge_food_card_btn_submit);
        return follow(OrderConfirmActivity.class);
    }

    private PayWayActivity payWay() {
        // A meal card order of 100 is the route to the pay way screen in these tests.
        click(mealOrder("100"), R.id.activity_order_confirm_btn_pay);
        return follow(PayWayActivity.class);
    }

    /** Rows laid out in the list (0 until the list shows them). */
    private static int rows(RecyclerView list) {
        // A count is reported only once the last adapter position has a view holder, so waitFor
        // does not pass on data not yet laid out: 4 items with position 3 unbound give 0.
        int n = list.getAdapter().getItemCount();
        return n > 0 && list.findViewHolderForAdapterPosition(n - 1) != null ? n : 0;
    }

    private static void tapRow(RecyclerView list, int position, int id) {
        // The position must already be laid out, since its holder is read directly; the wait lets
        // the rebinding after the click finish so later reads see new values.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        waitFor(() -> !list.isLayoutRequested());
    }

    /** Taps the entry with that name in the list dialog on screen. */
    private static void pick(String name) {
        ListView listView = find(latestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < listView.getCount(); i++) {
            // Items are matched with equals against the name, so the adapter must hold plain
            // strings.
            if (name.equals(listView.getItemAtPosition(i))) {
                // The click passes no view and uses the position as id, then idles so the dialog's
                // handler and any redraw run.
                listView.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing name fails the test.
        throw new AssertionError("no " + name);
    }
}
