/*
 * Shows the current student's payable items in a list, lets the user pick items (and a sub-item
 * where an item has them) and a payment interval, keeps a running total, and submits the selection
 * as an order. PaymentListView owns the data list and the interval, and this activity reads its
 * list on every total recompute and on submit. The total and the joined item ids live in sum and
 * uuids and are rebuilt only by refreshSum, which runs after select-all and on each SumEvent
 * received while the activity is started. A successful order response opens OrderConfirmActivity
 * with the server's bill number, total and pay way.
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
import cn.tortalin.fypay.model.PayWayModel;
import cn.tortalin.fypay.model.PaymentModel;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.view.PaymentListView;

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

public class GeneralPayActivity extends BaseDbActivity {
    @BindView(R.id.activity_general_pay_btn_back)
    protected ImageView activity_general_pay_btn_back;
    @BindView(R.id.activity_general_pay_txt_pay_interval)
    protected TextView activity_general_pay_txt_pay_interval = null;

    @BindView(R.id.activity_general_pay_list_payment)
    protected LRecyclerView mRecyclerView;

    @BindView(R.id.activity_general_pay_txt_total_price)
    protected TextView activity_general_pay_txt_total_price = null;

    protected PaymentListView paymentListView = null;
    /**
     * Total of the selected items, rounded to two decimals by refreshSum; submit refuses to send
     * while it is 0.
     */
    private double sum = 0;
    /**
     * Ids of the selected items or sub-items joined with '|', rebuilt in place by refreshSum and
     * sent as the order's item list.
     */
    private StringBuffer uuids = new StringBuffer();
    /**
     * Always shows two decimals, e.g. 5 becomes "5.00" and 12.3 becomes "12.30".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Student the order is placed for, looked up once in init from the stored user id.
     */
    private StudentModel currentStuent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_pay);
        ButterKnife.bind(this);

        init();
    }

    public void init() {
        setBackButton(activity_general_pay_btn_back);
        UserModel userModel = AgentSharedPreferences.getUserInfo(me);
        // Requires stored user info, because userModel is dereferenced without a null check.
        currentStuent = AgentSharedPreferences.getCurrentStudent(GeneralPayActivity.this, userModel.getUserId());
        // The list view must exist before onResume refreshes it and before any click handler reads
        // its data.
        paymentListView = new PaymentListView(mRecyclerView, this);
        paymentListView.setTxtInterval(activity_general_pay_txt_pay_interval);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list each time the screen returns to the foreground, so payments changed
        // elsewhere are picked up.
        paymentListView.forceRefresh();
    }

    @OnClick(R.id.activity_general_pay_view_interval)
    public void onIntervalClick() {
        paymentListView.showIntervalDialog();
    }

    @OnClick(R.id.activity_general_pay_txt_select_all)
    public void onSelectAlllClick() {
        List<PaymentModel> list = paymentListView.getDataList();
        for (int i = 0; i < list.size(); i++) {
            // Selection is kept as the string "true"; sub-items are left as they are, so an item
            // with sub-items still needs one picked before submit passes.
            list.get(i).setSelected("true");
        }
        paymentListView.notifyDataSetChanged();
        // notifyDataSetChanged does not update the total, so it is recomputed here from the new
        // selection.
        refreshSum();
    }

    @OnClick(R.id.activity_general_pay_txt_go_pay)
    public void onSubmitClick() {
        List<PaymentModel> list = paymentListView.getDataList();
        // First pass: every selected item that has sub-items must have at least one selected
        // sub-item, otherwise the user is told which item and nothing is sent.
        for (int i = 0; i < list.size(); i++) {
            if ("true".equals(list.get(i).getSelected())) {
                if (list.get(i).getItemList() != null && list.get(i).getItemList().size() > 0) {
                    boolean flag = false;// true表示有选择，默认没选择
                    for (int j = 0; j < list.get(i).getItemList().size(); j++) {
                        if ("true".equals(list.get(i).getItemList().get(j).getSelected())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        showToast("请选择" + list.get(i).getPayItemName() + "的子项目");
                        return;
                    }
                }
            }
        }
        // Relies on sum and uuids from the last refreshSum; a selection whose values add up to 0
        // is rejected the same way as an empty one.
        if (sum == 0 || uuids.length() == 0) {
            showToast("请至少选择一个项目");
        } else {
            submitOrder();
        }
    }

    private void submitOrder() {
        Map<String, Object> object = new HashMap<>();
        // The interval id is sent under the key shown, and total is the locally computed sum.
        object.put("studentId", currentStuent.getStudentId());
        object.put("paynamestr", uuids.toString());
        object.put("jiaofeiqujian", paymentListView.getIntervalId());
        object.put("total", sum);
        HttpUtils.postForm("https://pay.example/mobile/order", object, new SubmitOrderResponseHandler(this, "订单提交中..."));
    }

    private class SubmitOrderResponseHandler extends JsonResponseListener {
        public SubmitOrderResponseHandler(Context context, String msg) {
            super(context, msg);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            // "00" is success; "01" shows the server message and sends the user back to login; any
            // other code only shows the message.
            if ("00".equals(HttpUtils.getResultCode(response))) {
                // The confirm screen gets the total from the response data, not the local sum.
                String total = response.getJSONObject("data").getString("total");
                String billno = response.getJSONObject("data").getString("billno");
                PayWayModel payWay = HttpUtils.getResult(response.getJSONObject("data"), PayWayModel.class, "payway");
                Intent intent = new Intent(me, OrderConfirmActivity.class);
                intent.putExtra("billno", billno);
                intent.putExtra("total", total);
                intent.putExtra("payway", payWay);
                startActivity(intent);
            } else if ("01".equals(HttpUtils.getResultCode(response))) {
                showToast(HttpUtils.getResultMessage(response));
                toLogin();
            } else {
                showToast(HttpUtils.getResultMessage(response));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showToast(R.string.common_network_unreachable);
        }
    }

    /**
     * Runs on the main thread because refreshSum writes to a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSumEvent(SumEvent event) {
        refreshSum();
    }

    private void refreshSum() {
        // State is rebuilt from scratch on every call, so repeated events never double-count.
        sum = 0;
        uuids.setLength(0);
        List<PaymentModel> list = paymentListView.getDataList();
        for (int i = 0; i < list.size(); i++) {
            if ("true".equals(list.get(i).getSelected())) {
                if (list.get(i).getItemList() != null && list.get(i).getItemList().size() > 0) {
                    // Only the first selected sub-item of an item is counted, because the loop
                    // stops at it.
                    for (int j = 0; j < list.get(i).getItemList().size(); j++) {
                        if ("true".equals(list.get(i).getItemList().get(j).getSelected())) {
                            // Values are parsed as float and added to a double, e.g. "0.1" and
                            // "0.2" give about 0.3000000045, which the rounding below brings back
                            // to 0.30.
                            sum = sum + Float.valueOf(list.get(i).getItemList().get(j).getValue());
                            uuids.append(list.get(i).getItemList().get(j).getUuid());
                            uuids.append("|");
                            break;
                        }
                    }
                } else {
                    // Items without sub-items contribute their own value and uuid.
                    sum = sum + Float.valueOf(list.get(i).getPayItemValue());
                    uuids.append(list.get(i).getUuid());
                    uuids.append("|");
                }
            }
        }
        // Drops the trailing '|', e.g. "a|b|" becomes "a|b"; skipped when nothing is selected.
        if (uuids.length() > 0) {
            uuids.deleteCharAt(uuids.length() - 1);
        }
        sum = new BigDecimal(sum).setScale(2, RoundingMode.HALF_UP).doubleValue();
        activity_general_pay_txt_total_price.setText(df.format(sum));
    }

    /**
     * Marker event with no data; receiving one only triggers refreshSum.
     */
    public static class SumEvent {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so SumEvents are received only between onStart and
        // onStop.
        AppApplication.get().getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppApplication.get().getEventBus().unregister(this);
    }
}
