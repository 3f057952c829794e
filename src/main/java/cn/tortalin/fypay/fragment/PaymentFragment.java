/*
 * Shows the payment screen: onCreateView inflates the layout and binds its views with ButterKnife,
 * then onViewCreated reads the stored user and builds a CustomPayListView over the bound list. The
 * two click handlers and refreshCustomList each look up the current student for that user before
 * doing anything. With no student, both handlers show a dialog whose button opens
 * ChildBindActivity, and refreshCustomList does nothing. All three read userModel and
 * refreshCustomList also uses customPayListView, so they need onViewCreated to have run first.
 */
package cn.tortalin.fypay.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.ChargeFoodCardActivity;
import cn.tortalin.fypay.activity.ChildBindActivity;
import cn.tortalin.fypay.activity.GeneralPayActivity;
import cn.tortalin.fypay.base.activity.BaseDbFragment;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.view.CustomPayListView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

/**
 * 支付界面
 */

public class PaymentFragment extends BaseDbFragment {

    /**
     * Set during bind in onCreateView and set back to null by unbind in onDestroyView, so it can
     * be used only while the view exists.
     */
    @BindView(R.id.fragment_payment_view_custom_pay)
    protected LRecyclerView fragment_payment_view_custom_pay;
    /**
     * Built in onViewCreated over the bound list; refreshCustomList calls onRefreshing on it, so
     * it must not be used before onViewCreated.
     */
    protected CustomPayListView customPayListView;
    /**
     * Its user id keys the current-student lookup in goGeneralPay, goFoodCardPay and
     * refreshCustomList.
     */
    private UserModel userModel;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        // Released in onDestroyView, with the view it binds.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound list field and detaches both click listeners, so the destroyed view no
        // longer calls into this fragment.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read once per view creation; a user stored later is not seen until the view is created
        // again.
        userModel = AgentSharedPreferences.getUserInfo(getActivity());
        //初始化自定义缴费项目列表显示
        customPayListView = new CustomPayListView(fragment_payment_view_custom_pay, getActivity());
    }

    @OnClick(R.id.fragment_payment_view_general_pay)
    protected void goGeneralPay() {
        // The student is looked up on every click and not kept in a field, so the check uses the
        // value stored at click time.
        StudentModel studentModel = AgentSharedPreferences.getCurrentStudent(getActivity(), userModel.getUserId());
        if (studentModel == null) {
            // With no student, the dialog is the only way forward; its button opens
            // ChildBindActivity, not GeneralPayActivity.
            showInformationDialog(R.string.no_bind_student_warn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), ChildBindActivity.class));
                }
            });
        } else {
            startActivity(new Intent(getActivity(), GeneralPayActivity.class));
        }
    }

    @OnClick(R.id.fragment_payment_view_food_card_pay)
    protected void goFoodCardPay() {
        StudentModel studentModel = AgentSharedPreferences.getCurrentStudent(getActivity(), userModel.getUserId());
        if (studentModel == null) {
            showInformationDialog(R.string.no_bind_student_warn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), ChildBindActivity.class));
                }
            });
        } else {
            // Only the exact string "1" lets the card be charged. Calling equals on the constant
            // means a null status gives false, and the toast is shown.
            if (!"1".equals(studentModel.getCardStatus())){
                showToast("学生所在校区暂时不支持饭卡充值");
            } else {
                startActivity(new Intent(getActivity(), ChargeFoodCardActivity.class));
            }
        }
    }

    /**
     * Public so a holder of this fragment can ask for a reload. With no current student it does
     * nothing and the list is not refreshed.
     */
    public void refreshCustomList() {
        StudentModel studentModel = AgentSharedPreferences.getCurrentStudent(getActivity(), userModel.getUserId());
        if (studentModel != null) {
            customPayListView.onRefreshing();
        }
    }
}
