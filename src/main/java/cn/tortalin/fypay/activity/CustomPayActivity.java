/*
 * Lets the user pick custom fee items for the current student and submit them as one order. Each
 * time the screen resumes, it fetches the payment years for the defineId from the intent, passes
 * them to CustomPayItemListView and forces a list refresh. Selections change either through
 * select-all or through a SumEvent on the app event bus, which is registered only between onStart
 * and onStop. Both paths run refreshSum, which rebuilds the total and the comma-separated id list
 * from the selected rows. Submitting posts those ids and, on success, opens OrderConfirmActivity
 * with the bill number, the total and the pay way.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseDbActivity;
import cn.tortalin.fypay.model.CustomPayItemModel;
import cn.tortalin.fypay.model.PayWayModel;
import cn.tortalin.fypay.model.PaymentIntervalModel;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.view.CustomPayItemListView;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.AppApplication;
import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomPayActivity extends BaseDbActivity {

    @BindView(R.id.activity_custom_pay_list_payment)
    protected LRecyclerView mRecyclerView;

    @BindView(R.id.activity_custom_pay_btn_back)
    protected ImageView activity_custom_pay_btn_back;

    @BindView(R.id.activity_custom_pay_txt_pay_interval)
    protected TextView activity_custom_pay_txt_pay_interval = null;

    @BindView(R.id.activity_custom_pay_txt_total_price)
    protected TextView activity_custom_pay_txt_total_price = null;

    @BindView(R.id.activity_custom_pay_txt_title)
    protected TextView activity_custom_pay_txt_title = null;

    protected CustomPayItemListView customPayItemListView = null;

    /**
     * An empty marker event. Receiving it on the main thread makes the activity recompute the
     * total from the current selection.
     */
    public static class SumEvent {
    }

    /**
     * The total of the selected item values, rounded to two decimals by refreshSum. onSubmitClick
     * treats 0.00 as meaning nothing is selected.
     */
    private double sum = 0.00;
    /**
     * The ids of the selected items, joined by commas with no trailing comma, for example "7,9".
     * It is rebuilt from scratch on each refreshSum.
     */
    private StringBuffer uuids = new StringBuffer();
    DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
    /**
     * Set in init and read by both request builders for the student id, so those requests need
     * init to have run first.
     */
    private StudentModel currentStuent = null;

    private String defineId = null;
    private String name = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_pay);
        ButterKnife.bind(this);

        init();
    }

    public void init() {
        // Both extras come from the launching intent. getStringExtra returns null when the caller
        // left one out.
        defineId = getIntent().getStringExtra("defineId");
        name = getIntent().getStringExtra("name");
        activity_custom_pay_txt_title.setText(name);

        setBackButton(activity_custom_pay_btn_back);

        String userId = AgentSharedPreferences.getUserInfo(me).getUserId();
        currentStuent = AgentSharedPreferences.getCurrentStudent(this, userId);

        customPayItemListView = new CustomPayItemListView(mRecyclerView, this);
        customPayItemListView.setTxtInterval(activity_custom_pay_txt_pay_interval);
        customPayItemListView.setDefineId(defineId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the years and the items each time the user comes back, for
        // example from order confirmation.
        getItemsYear();
    }

    private void getItemsYear() {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", currentStuent.getStudentId());
        params.put("defineId", defineId);
        HttpUtils.postForm("http://api.fees-portal.example/mobile/getItemsYear", params, new GetItemsYearResponseHandler(me, true));
    }

    @OnClick({R.id.activity_custom_pay_view_interval})
    public void onIntervalClick() {
        customPayItemListView.showIntervalDialog();
    }


    @OnClick(R.id.activity_custom_pay_txt_select_all)
    public void onSelectAlllClick() {
        List<CustomPayItemModel> dataList = customPayItemListView.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            // Uses the string "true", which is exactly what refreshSum compares against.
            dataList.get(i).setSelected("true");
        }
        customPayItemListView.notifyDataSetChanged();
        refreshSum();
    }

    @OnClick(R.id.activity_custom_pay_txt_go_pay)
    public void onSubmitClick() {
        // Both conditions are checked. With nothing selected, refreshSum leaves sum at 0.00 and
        // uuids empty, so the toast is shown instead of an order being sent.
        if (sum != 0.00 && uuids.length() != 0) {
            submitOrder();
        } else {
            showToast("请至少选择一个项目");
        }
    }

    private void submitOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", currentStuent.getStudentId());
        params.put("defineId", defineId);
        params.put("valueIds", uuids.toString());
        HttpUtils.postForm("https://api.fees-portal.example/mobile/orderForCustom", params, new SubmitOrderResponseHandler(this, "订单提交中..."));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSumEvent(SumEvent event) {
        refreshSum();
    }

    private void refreshSum() {
        sum = 0.00;
        // The buffer is cleared so that ids from an earlier run do not pile up.
        uuids.setLength(0);
        List<CustomPayItemModel> dataList = customPayItemListView.getDataList();

        for (int i = 0; i < dataList.size(); i++) {
            if ("true".equals(dataList.get(i).getSelected())) {
                // Each value is parsed as a float and added into a double, so small binary errors
                // can build up before the rounding below.
                sum += Float.valueOf(dataList.get(i).getItemValue());
                uuids.append(dataList.get(i).getId()).append(",");
            }
        }

        if (uuids.length() > 0) {
            // Drops the last comma: "7,9," becomes "7,9".
            uuids.deleteCharAt(uuids.length() - 1);
        }
        // Rounds half-up to cents. For example, 10.5 plus a parsed 0.2 gives about 10.70000000298,
        // which becomes 10.70.
        sum = new BigDecimal(sum).setScale(2, RoundingMode.HALF_UP).doubleValue();
        // The "0.00" pattern always shows two decimals, so a total of 12 appears as "12.00".
        activity_custom_pay_txt_total_price.setText(df.format(sum));
    }

    //重写onStart、onStop，二者用来注册/解绑事件
    @Override
    public void onStart() {
        super.onStart();
        AppApplication.get().getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this call, SumEvents are not delivered until onStart registers again.
        AppApplication.get().getEventBus().unregister(this);
    }


    private class SubmitOrderResponseHandler extends JsonResponseListener {
        public SubmitOrderResponseHandler(Context ctx, String progressMsg) {
            super(ctx, progressMsg);
        }

        @Override
        public void onNext(JSONObject result) {
            super.onNext(result);
            if ("00".equals(HttpUtils.getResultCode(result))) {

                // The data object must hold total, billno and payway. Because payway is passed as
                // an intent extra, PayWayModel must be Serializable or Parcelable.
                String total = result.getJSONObject("data").getString("total");
                String billno = result.getJSONObject("data").getString("billno");
                PayWayModel payway = HttpUtils.getResult(result.getJSONObject("data"), PayWayModel.class, "payway");
                Intent intent = new Intent(me, OrderConfirmActivity.class);
                intent.putExtra("billno", billno);
                intent.putExtra("total", total);
                intent.putExtra("payway", payway);
                startActivity(intent);
            } else if ("01".equals(HttpUtils.getResultCode(result))) {
                showToast(HttpUtils.getResultMessage(result));
                // A "01" code shows the server message and then goes to the login screen. Other
                // codes only show the message.
                toLogin();
            } else {
                showToast(HttpUtils.getResultMessage(result));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Transport failures show a network-unreachable message, and no order screen is
            // opened.
            showToast(R.string.common_network_unreachable);
        }
    }

    private class GetItemsYearResponseHandler extends JsonResponseListener {
        public GetItemsYearResponseHandler(Context ctx, boolean isShowProgress) {
            super(ctx, isShowProgress);
        }

        @Override
        public void onNext(JSONObject result) {
            super.onNext(result);
            if ("00".equals(HttpUtils.getResultCode(result))) {
                // The payment years are set on the list view before the refresh is forced, so the
                // reload runs with the new intervals already in place.
                PaymentIntervalModel[] payYear = HttpUtils.getResult(result.getJSONObject("data"), PaymentIntervalModel[].class, "payYear");
                customPayItemListView.setIntervalItems(payYear);
                customPayItemListView.forceRefresh();

            } else if ("01".equals(HttpUtils.getResultCode(result))) {
                showToast(HttpUtils.getResultMessage(result));
                toLogin();
            } else {
                showToast(HttpUtils.getResultMessage(result));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showToast(R.string.common_network_unreachable);
        }
    }
}
