/*
 * Shows the bill number and total passed in the intent next to the current student's id and name.
 * When the pay button is pressed, it sends the bill on to PayWayActivity. The student is read from
 * AgentSharedPreferences for the stored user, and methods are called on both results without null
 * checks, so a user and a current student must be saved before this screen opens. The "billno",
 * "total" and "payway" extras are passed on unchanged.
 */
package cn.tortalin.fypay.activity;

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
import cn.tortalin.fypay.utils.AgentSharedPreferences;

/**
 * 账单支付详情页
 */
public class OrderConfirmActivity extends BaseDbActivity {

    @BindView(R.id.activity_order_confirm_btn_back)
    protected ImageView activity_order_confirm_btn_back;
    @BindView(R.id.activity_order_confirm_txt_student_id)
    protected TextView activity_order_confirm_txt_student_id;
    @BindView(R.id.activity_order_confirm_txt_student_name)
    protected TextView activity_order_confirm_txt_student_name;
    @BindView(R.id.activity_order_confirm_txt_billno)
    protected TextView activity_order_confirm_txt_billno;
    @BindView(R.id.activity_order_confirm_txt_total)
    protected TextView activity_order_confirm_txt_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        setBackButton(activity_order_confirm_btn_back);
        String billno = getIntent().getStringExtra("billno");
        String total = getIntent().getStringExtra("total");
        String userId = AgentSharedPreferences.getUserInfo(me).getUserId();
        // The current student is looked up twice, once for each field, and both lookups use the
        // same userId.
        String studentId = AgentSharedPreferences.getCurrentStudent(this, userId).getStudentId();
        String studentName = AgentSharedPreferences.getCurrentStudent(this, userId).getName();

        activity_order_confirm_txt_billno.setText(billno);
        activity_order_confirm_txt_student_id.setText(studentId);
        activity_order_confirm_txt_student_name.setText(studentName);
        activity_order_confirm_txt_total.setText(total);
    }

    @OnClick(R.id.activity_order_confirm_btn_pay)
    protected void onPayClick() {
        // The extras are read again from the intent on each tap rather than kept from initData.
        // payway must be a serialized PayWayModel, or this cast fails.
        PayWayModel payway = (PayWayModel) getIntent().getSerializableExtra("payway");
        String total = getIntent().getStringExtra("total");
        Intent intent = new Intent(me, PayWayActivity.class);
        String billno = getIntent().getStringExtra("billno");
        intent.putExtra("billno", billno);
        intent.putExtra("total", total);
        intent.putExtra("payway", payway);
        startActivity(intent);
    }

}
