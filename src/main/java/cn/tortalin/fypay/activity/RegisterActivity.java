/*
 * Registers a new account by phone number and password, then signs straight in with the same
 * credentials. A register tap strips spaces from the phone, validates the fields in a fixed order
 * and posts the registration form. A success code of "00" triggers a login request. A successful
 * login stores a UserModel and goes home; a failed login goes to the login screen. The phone and
 * pwd fields carry the credentials across these asynchronous steps, so the login always uses the
 * values captured at the last successful validation.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseActivity {

    /**
     * The five view fields are filled by ButterKnife.bind in onCreate through
     * RegisterActivity_ViewBinding. They are protected rather than private because that binding
     * class, in the same package, assigns them directly.
     */
    @BindView(R.id.activity_register_btn_back)
    protected ImageView activity_register_btn_back;

    @BindView(R.id.activity_register_edit_username)
    protected EditText activity_register_edit_username;

    @BindView(R.id.activity_register_edit_password)
    protected EditText activity_register_edit_password;

    @BindView(R.id.activity_register_edit_password_confirm)
    protected EditText activity_register_edit_password_confirm;

    @BindView(R.id.activity_register_btn_regist)
    protected Button activity_register_btn_regist;

    //注册以及登录时使用的数据
    private String phone = null;
    /**
     * phone and pwd are overwritten on every register tap and read again only after registration
     * succeeds, by doLogin and LoginResponseHandler. Editing the text boxes while a request is in
     * flight does not change what the login sends.
     */
    private String pwd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // bind must follow setContentView because the views are looked up in the inflated layout.
        // setListeners dereferences the bound fields, so it has to come after bind.
        ButterKnife.bind(this);
        //设置监听
        setListeners();
        initData();
    }

    /**
     * 为界面控件添加监听
     */
    private void setListeners(){
        setBackButton(activity_register_btn_back);
        activity_register_btn_regist.setOnClickListener(new OnBtnRegistClickListener());
    }

    /**
     * 初始化界面数据
     */
    private void initData(){

    }

    /**
     * 注册
     */
    private class OnBtnRegistClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            phone = activity_register_edit_username.getText().toString();
            pwd = activity_register_edit_password.getText().toString();

            String pwdConfirm = activity_register_edit_password_confirm.getText().toString();
            //手机号码的空格去掉
            if(phone.indexOf(" ") != -1){
                phone = phone.replace(" ", "");
            }
            // Checks stop at the first failure with a single toast. For example, "138 0000 0000"
            // reaches the blank and format checks as "13800000000".
            if(StringUtils.isBlank(phone)){
                showToast(R.string.register_hint_username);
                return;
            }
            if(!AgentUtils.isMobile(phone)){
                showToast(R.string.register_hint_username_format);
                return;
            }
            if(StringUtils.isBlank(pwd)){
                showToast(R.string.register_hint_psw_null);
                return;
            }
            // pwd is not trimmed, so spaces count toward the length. "abc12" (5 chars) is rejected
            // and "abc123" (6) passes.
            if(pwd.length() < 6){
                showToast("密码最少6位");
                return;
            }
            if(StringUtils.isBlank(pwdConfirm)){
                showToast(R.string.register_hint_psw_confirm_null);
                return;
            }
            // The comparison is exact and case-sensitive. The confirmation value is used only here
            // and is never sent.
            if(!pwd.equals(pwdConfirm)){
                showToast(R.string.register_hint_password_confirm_warn);
                return;
            }
            doPhoneRegister(phone, pwd);
        }
    }

    /**
     * 进行手机注册
     * @param username
     * @param password
     */
    private void doPhoneRegister(String username, String password){
        // The register form uses the keys phone and pwd. The login form in doLogin uses different
        // keys for the same values.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", username);
        map.put("pwd", password);
        // The call returns at once; the outcome arrives later in OnRegisterResponseHandler, which
        // is built with this activity and true as its second argument.
        HttpUtils.postForm("https://payserver.example/mobile/register", map,
                new OnRegisterResponseHandler(me, true));
    }

    /**
     * 注册请求结果处理类
     */
    private class OnRegisterResponseHandler extends JsonResponseListener {

        public OnRegisterResponseHandler(Context context, boolean isLoading){
            super(context, isLoading);
        }

        @Override
        public void onNext(JSONObject data) {
            super.onNext(data);
            String code = HttpUtils.getResultCode(data);
            // Only the code "00" counts as success. Comparing from the literal side also handles a
            // null code, which falls into the message toast and leaves the user on this screen to
            // retry.
            if("00".equals(code)){
                // 注册成功，进行登录
                doLogin();
            }else {
                String msg = HttpUtils.getResultMessage(data);
                showToast(msg);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Any error reaching onError shows the generic network message after the superclass
            // handling, and the user stays here.
            showToast(R.string.common_network_error);
        }

    }

    /**
     * 进行登录操作
     */
    private void doLogin(){
        // The shared static cookie in RRetrofit is cleared before the login request, the same
        // reset WelcomeActivity.autoLogin performs.
        RRetrofit.cookie = null;
        Map<String, Object> form = new HashMap<>();
        form.put("phoneNumber", phone);
        form.put("password", pwd);
        // Besides the credentials, login sends the installed versionCode and the fixed type
        // "ANDROID".
        form.put("version", AgentUtils.getPackageInfo(me).versionCode);
        form.put("type", "ANDROID");
        HttpUtils.postForm("https://payserver.example/mobile/login", form,
                new LoginResponseHandler(me, "登录中..."));
    }

    /**
     * 登录操作结果处理类
     */
    private class LoginResponseHandler extends JsonResponseListener {


        public LoginResponseHandler(Context context, String isLoadingText) {
            super(context, isLoadingText);
        }

        @Override
        public void onNext(JSONObject data) {
            super.onNext(data);
            String code = HttpUtils.getResultCode(data);
            if("00".equals(code)){
                // The response's "data" object supplies cmb_url. The saved UserModel combines it
                // with phone and pwd, which lets WelcomeActivity.doStart auto-login on a later
                // launch.
                JSONObject data1 = data.getJSONObject("data");
                String cmbUrl = HttpUtils.getResult(data1, String.class, "cmb_url");
                UserModel userModel = new UserModel();
                userModel.setPassword(pwd);
                userModel.setUserId(phone);
                userModel.setCmbUrl(cmbUrl);
                //保存信息
                AgentSharedPreferences.saveUserInfo(me, userModel);
                toHome();
            }else{
                showToast(HttpUtils.getResultMessage(data));
                // Registration has already succeeded at this point, so a rejected login sends the
                // user to toLogin instead of back to this form.
                toLogin();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Errors also go to toLogin, without a toast of their own beyond the superclass
            // handling.
            toLogin();
        }

    }



}
