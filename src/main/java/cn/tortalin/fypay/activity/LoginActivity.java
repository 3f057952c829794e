/*
 * Handles manual sign-in. The form is prefilled from the stored user, both fields must be
 * non-blank, and the entered id is recorded as the last login id before the request is posted. The
 * credentials are held in fields until the response arrives. A "00" result stores them with the
 * cmb_url returned by the server and opens home, while any other result or a network error only
 * shows a message. Register and forgot-password open their own screens, and Back leaves through
 * exitWithNoLogin.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.utils.AgentUtils;
import cn.tortalin.fypay.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.http.retrofit.RRetrofit;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.activity_login_edit_username)
    protected EditText activity_login_edit_username;
    @BindView(R.id.activity_login_edit_password)
    protected EditText activity_login_edit_password;

    @BindView(R.id.activity_login_btn_login)
    protected Button activity_login_btn_login;
    @BindView(R.id.activity_login_btn_forget_password)
    protected TextView activity_login_btn_forget_password;
    @BindView(R.id.activity_login_btn_regist)
    protected TextView activity_login_btn_regist;

    /**
     * Set by doLogin and read by LoginResponseHandler when the response arrives.
     */
    private String password = null;
    private String loginId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        UserModel userModel = AgentSharedPreferences.getUserInfo(me);
        // A stored user must have a non-null id, since its length is taken to place the cursor at
        // the end of the username.
        if (userModel != null) {
            activity_login_edit_username.setText(userModel.getUserId());
            activity_login_edit_username.setSelection(userModel.getUserId().length());
            activity_login_edit_password.setText(userModel.getPassword());
        }
    }

    @Override
    public void onBackPressed() {
        exitWithNoLogin();
    }

    @OnClick(R.id.activity_login_btn_login)
    protected void loginClick() {
        String username = activity_login_edit_username.getText().toString();
        if (StringUtils.isBlank(username)) {
            showToast(R.string.login_hint_username_null);
            return;
        }
        // This local shadows the password field; doLogin copies it into the field for the response
        // handler.
        String password = activity_login_edit_password.getText().toString();
        if (StringUtils.isBlank(password)) {
            showToast(R.string.login_hint_password);
            return;
        } else {
            // Recorded before the request, so it is kept even if the login fails.
            AgentSharedPreferences.setLastLoginId(this, username);
            doLogin(username, password);
        }
    }

    private void doLogin(String userId, String password) {
        // Clears the shared static cookie so the login request is sent without the stored cookie
        // value.
        RRetrofit.cookie = null;
        this.password = password;
        this.loginId = userId;
        Map<String, Object> object = new HashMap<>();
        object.put("phoneNumber", loginId);
        object.put("password", this.password);
        // Version code and platform type are sent with every login request, as in the automatic
        // login on the guide screen.
        object.put("version", AgentUtils.getPackageInfo(me).versionCode);
        object.put("type", "ANDROID");
        HttpUtils.postForm("https://pay.example/mobile/login", object, new LoginResponseHandler(me, "登录中..."));
    }

    @OnClick(R.id.activity_login_btn_regist)
    protected void registClick() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.activity_login_btn_forget_password)
    protected void forgetPasswordClick() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, FindPasswordActivity.class);
        startActivity(intent);
    }

    private class LoginResponseHandler extends JsonResponseListener {

        public LoginResponseHandler(Context context, String msg) {
            super(context, msg);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            // Only "00" counts as success; the saved user then replaces any previous one with
            // these credentials and the server's cmb_url.
            if ("00".equals(HttpUtils.getResultCode(response))) {
                String cmbUrl = HttpUtils.getResult(response.getJSONObject("data"), String.class, "cmb_url");
                UserModel userModel = new UserModel();
                userModel.setPassword(password);
                userModel.setUserId(loginId);
                userModel.setCmbUrl(cmbUrl);
                AgentSharedPreferences.saveUserInfo(me, userModel);
                toHome();
            } else {
                // On failure the user stays on the form and sees the server's message.
                showToast(HttpUtils.getResultMessage(response));
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            // Network errors get a generic unreachable message instead of a server message.
            showToast(R.string.common_network_unreachable);
        }
    }
}
