/*
 * Settings screen offering a back button, links to AboutUsActivity and ChangePwdActivity, and
 * logout. Taps are routed by SettingActivity_ViewBinding to the protected @OnClick methods. Logout
 * posts a form, and the local session state changes only when the server answers with "00": stored
 * user info is cleared, the login screen opens and RRetrofit.cookie is reset. Any other answer
 * just shows the server's message.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.utils.AgentSharedPreferences;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.http.retrofit.RRetrofit;

/**
 * 设置Activity
 */
public class SettingActivity extends BaseActivity {

    public static final int UID = 9009;

    @BindView(R.id.activity_setting_btn_back)
    protected ImageView activity_setting_btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // bind must follow setContentView; besides the back-button field, it also attaches the
        // click listeners for the three @OnClick methods.
        ButterKnife.bind(this);
        setListeners();
        initData();
    }

    private void setListeners() {
        setBackButton(activity_setting_btn_back);
    }

    private void initData() {

    }

    /**
     * 转向"关于我们"
     */
    @OnClick(R.id.activity_setting_view_about)
    protected void goAboutUs() {
        // The @OnClick methods are protected rather than private so SettingActivity_ViewBinding,
        // in the same package, can call them.
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    /**
     * 转向"修改密码"
     */
    @OnClick(R.id.activity_setting_view_psw)
    protected void goChangePsw() {
        Intent intent = new Intent(this, ChangePwdActivity.class);
        startActivity(intent);
    }

    /**
     * 退出
     */
    @OnClick(R.id.activity_setting_btn_logout)
    protected void doLogout() {
        Map<String, Object> map = new HashMap<>();
        // The logout form is empty; the request carries no fields of its own.
        HttpUtils.postForm("http://payserver.example/mobile/logout", map,
                new LogoutDataResponseHandler(this, true));
    }

    private class LogoutDataResponseHandler extends JsonResponseListener {

        public LogoutDataResponseHandler(Context context, boolean isLoading) {
            super(context, isLoading);
        }

        @Override
        public void onNext(JSONObject data) {
            super.onNext(data);
            String code = HttpUtils.getResultCode(data);
            // On any code other than "00", neither the stored user info nor the cookie is touched,
            // so the user stays signed in locally.
            if ("00".equals(code)) {
                AgentSharedPreferences.clearUserInfo(me);
                toLogin();
                RRetrofit.cookie = null;
            } else {
                showToast(HttpUtils.getResultMessage(data));
            }
        }

        @Override
        public void onError(Throwable e) {
            // Only the superclass handling runs, so a failed logout leaves the user on this screen
            // and still signed in.
            super.onError(e);
        }
    }
}
