/*
 * Starts a charge order for the current student. initData reads the signed-in user's id, loads
 * that user's current student from AgentSharedPreferences and shows the name. onSubmitClick posts
 * the student id and the typed amount. When the server answers "00", the returned total, bill
 * number and PayWayModel are passed as extras to OrderConfirmActivity. Code "01" shows the message
 * and calls toLogin, other codes show the message, and a failed request shows the
 * network-unreachable string.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseDbActivity;
import cn.tortalin.fypay.model.PayWayModel;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class ChargeFoodCardActivity extends BaseDbActivity {

    @BindView(R.id.activity_charge_food_card_btn_back)
    protected ImageView activity_charge_food_card_btn_back;

    @BindView(R.id.activity_charge_food_card_txt_student_name)
    protected TextView activity_charge_food_card_txt_student_name;

    @BindView(R.id.activity_charge_food_card_txt_total)
    protected TextView activity_charge_food_card_txt_total;


    /**
     * Set once in initData and read again in submitOrder, so the order goes to the student who was
     * current when the screen opened.
     */
    private StudentModel currentStuent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_food_card);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        setBackButton(activity_charge_food_card_btn_back);
        //获取当前学号
        String userId = AgentSharedPreferences.getUserInfo(me).getUserId();
        currentStuent = AgentSharedPreferences.getCurrentStudent(this, userId);
        String studentName = currentStuent.getName();
        activity_charge_food_card_txt_student_name.setText(studentName);
    }

    @OnClick(R.id.activity_charge_food_card_btn_submit)
    public void onSubmitClick(){
        // Only a zero-length amount is refused here. Any other text is passed on to submitOrder
        // unchanged.
        if(TextUtils.isEmpty(activity_charge_food_card_txt_total.getText())){
            showToast("请输入缴费金额");
        }else{
            submitOrder();
        }
    }

    private void submitOrder() {
        //提交订单
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("studentId", currentStuent.getStudentId());
        // The amount goes into the form without parsing, so it is sent exactly as entered.
        map.put("total", activity_charge_food_card_txt_total.getText());
        HttpUtils.postForm("https://api.school.example/mobile/mealOrder", map, new SubmitOrderResponseHandler(this, "订单提交中..."));
    }

    private class SubmitOrderResponseHandler extends JsonResponseListener {

        public SubmitOrderResponseHandler(Context context, String text) {
            super(context, text);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);

            if ("00".equals(HttpUtils.getResultCode(response))) {
                // The total and billno come from the server's data object, not from the typed
                // amount. payway is read from the same object's "payway" entry as a PayWayModel.
                String total = response.getJSONObject("data").getString("total");
                String billno = response.getJSONObject("data").getString("billno");
                PayWayModel payway = HttpUtils.getResult(response.getJSONObject("data"), PayWayModel.class, "payway");

                Intent intent = new Intent(me, OrderConfirmActivity.class);
                intent.putExtra("billno", billno);
                intent.putExtra("total", total);
                // Intent extras accept only certain object types, so this call compiles only
                // because PayWayModel is one of them, such as Parcelable or Serializable.
                intent.putExtra("payway", payway);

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
}
