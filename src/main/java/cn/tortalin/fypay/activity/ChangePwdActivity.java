/*
 * Lets a signed-in user change their password. onCommit checks the three password fields and posts
 * the old and new values as a form, and OnPasswdResponseHandler then acts on the server's result
 * code. On "00" the new password is written into the UserModel kept by AgentSharedPreferences and
 * the screen closes. On "01" the server message is shown and toLogin is called, and any other code
 * only shows the message. The handlers read the bound fields, so ButterKnife must bind them in
 * onCreate first.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseDbActivity;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class ChangePwdActivity extends BaseDbActivity {

    @BindView (R.id.activity_set_guest_change_btn_back)
    protected ImageView activity_set_guest_change_btn_back;

    @BindView(R.id.activity_login_old_pwd)
    protected EditText oldEditText = null;

    @BindView(R.id.activity_login_new_pwd)
    protected EditText newEditText = null;

    @BindView(R.id.activity_login_new_pwd_agin)
    protected EditText newAgainEditText = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Binding must come after setContentView because the views are looked up in the layout
        // just inflated, and setLinstener relies on the bound back image.
        ButterKnife.bind(this);
        initView();
        setLinstener();
    }

    private void initView() {

    }

    private void setLinstener() {
        setBackButton(activity_set_guest_change_btn_back);
    }

    @OnClick(R.id.activity_set_guest_change_pwd_commit)
    protected void onCommit(){
        // Checks run in a fixed order and each one returns after its toast, so only the first
        // problem is reported: empty old password, empty new password, empty confirmation,
        // mismatch, then length.
        if (StringUtils.isBlank(oldEditText.getText().toString())) {
            showToast("请输入旧密码");
            return;
        }

        if (StringUtils.isBlank(newEditText.getText().toString())) {
            showToast("请输入新密码");
            return;
        }
        if (StringUtils.isBlank(newAgainEditText.getText().toString())) {
            showToast("请输入确认密码");
            return;
        }

        if (!newEditText.getText().toString().equals(newAgainEditText.getText().toString())){
            showToast("两次输入的密码不一致");
            return;
        }

        String password =newEditText.getText().toString();
        // Accepted lengths are 6 to 10 characters inclusive, counted as typed with no trimming.
        // "abc12" (5) and an 11-character entry are rejected, while "abcdef" (6) passes. Equality
        // was checked first, so the confirmation meets the same bound.
        if (password.length() > 10 || password.length() < 6) {
            showToast(R.string.register_hint_password);
            return;
        }


        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oldPwd", oldEditText.getText().toString());
        map.put("newPwd", newEditText.getText().toString());

        HttpUtils.postForm("https://api.school.example/mobile/updatePwd", map, new OnPasswdResponseHandler(me, true));
    }

    private class OnPasswdResponseHandler extends JsonResponseListener{

        public OnPasswdResponseHandler(Context context, boolean isShowProgress) {
            super(context, isShowProgress);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            if ("00".equals(HttpUtils.getResultCode(response))) {
                //修改密码
                UserModel userModel = AgentSharedPreferences.getUserInfo(me);
                // The stored password is taken from newEditText as it reads when the response
                // arrives, not from the map that was posted.
                userModel.setPassword(newEditText.getText().toString());
                AgentSharedPreferences.saveUserInfo(me, userModel);
                showToast(R.string.activity_change_psw_msg_success);
                finish();
            } else if ("01".equals(HttpUtils.getResultCode(response))) {
                showToast(HttpUtils.getResultMessage(response));
                toLogin();
            }
            else {
                showToast(HttpUtils.getResultMessage(response));
            }
        }
    }

}
