/*
 * Serves the account page, where click handlers open the child list or settings screens, fetch
 * wallet details, or cancel the wallet after a confirmation. goMyPocket posts a wallet request,
 * and its handler opens MyPocketActivity with the returned status, form data and action when
 * status is 1 or 2. pocketDismiss asks for confirmation and calls doDismissPocket only on the
 * positive button, and that handler reports the outcome. Both handlers treat code 00 as success,
 * 01 as a lost login that leads to the login screen, and any other code as an error whose message
 * is shown.
 */
package cn.tortalin.fypay.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.ChildListActivity;
import cn.tortalin.fypay.activity.MyPocketActivity;
import cn.tortalin.fypay.activity.SettingActivity;
import cn.tortalin.fypay.base.activity.BaseDbFragment;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class MyFragment extends BaseDbFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Binds the annotated click handlers to the layout before the view is returned.
        ButterKnife.bind(this, view);
        setListeners();
        initData();
        return view;
    }

    private void initData() {
    }

    //设置监听方法
    private void setListeners() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshData runs on every resume, so each return to this page calls it.
        refreshData();
    }

    public void refreshData() {
    }

    @OnClick(R.id.fragment_my_view_bind)
    protected void goChildBind() {
        startActivity(new Intent(getActivity(), ChildListActivity.class));
    }

    @OnClick(R.id.fragment_my_view_info)
    protected void goMyInfo() {

    }

    @OnClick(R.id.fragment_my_view_setting)
    protected void goSetting() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @OnClick(R.id.fragment_my_view_my_pocket)
    protected void goMyPocket() {
        // The wallet request sends an empty form, with the loading indicator shown while it runs.
        Map<String, Object> params = new HashMap<>();
        HttpUtils.postForm("https://pay.example/mobile/wallet", params, new GetPocketResponseHandler(getActivity(), true));
    }

    @OnClick(R.id.fragment_my_view_my_pocket_dismiss)
    protected void pocketDismiss() {
        showConfirmDialog(R.string.fragment_me_pocket_dismiss_warn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button goes on to cancel the wallet; any other button does
                // nothing here.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    doDismissPocket();
                }
            }
        });
    }

    private void doDismissPocket() {
        Map<String, Object> params = new HashMap<>();
        HttpUtils.postForm("https://pay.example/mobile/cmbPay", params, new DismissPocketResponseHandler(getActivity(), true));
    }

    private class GetPocketResponseHandler extends JsonResponseListener {

        public GetPocketResponseHandler(Context context, boolean isShowLoading) {
            super(context, isShowLoading);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            if ("00".equals(HttpUtils.getResultCode(response))) {
                // status, formData and action are all read from the data object, and status
                // decides the next step.
                String status = HttpUtils.getResult(response.getJSONObject("data"), String.class, "status");
                String formData = HttpUtils.getResult(response.getJSONObject("data"), String.class, "formData");
                String action = HttpUtils.getResult(response.getJSONObject("data"), String.class, "action");
                // Status 1 or 2 opens the wallet screen with all three values as extras, and
                // status 0 shows that the wallet is unavailable. Any other status, including null,
                // does nothing.
                if ("1".equals(status) || "2".equals(status)) {
                    Intent intent = new Intent(getActivity(), MyPocketActivity.class);
                    intent.putExtra("status", status);
                    intent.putExtra("formData", formData);
                    intent.putExtra("action", action);
                    startActivity(intent);
                } else if ("0".equals(status)) {
                    showToast("钱包不可用。");
                }
            } else if ("01".equals(HttpUtils.getResultCode(response))) {
                showToast(HttpUtils.getResultMessage(response));
                getBaseActivity().toLogin();
            } else {
                showToast(HttpUtils.getResultMessage(response));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // If the request itself fails, only a generic network message is shown.
            showToast(R.string.common_network_unreachable);
        }

    }

    private class DismissPocketResponseHandler extends JsonResponseListener {

        public DismissPocketResponseHandler(Context context, boolean isShowLoading) {
            super(context, isShowLoading);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            // Success only shows a toast; no view or stored state changes here.
            if ("00".equals(HttpUtils.getResultCode(response))) {
                showToast("解约成功");
            } else if ("01".equals(HttpUtils.getResultCode(response))) {
                showToast(HttpUtils.getResultMessage(response));
                getBaseActivity().toLogin();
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
