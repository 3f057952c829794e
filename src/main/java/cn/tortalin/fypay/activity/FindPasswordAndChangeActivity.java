/*
 * Final step of password recovery: the user enters a new password twice, and it is sent to
 * /user/password for the phone passed in from the code screen. Checks run in order (password
 * blank, confirmation blank, mismatch, then length 6 to 16), and the first failure shows its toast
 * and stops. On success a toast confirms the change and toLogin is called.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.form.PasswdForm;
import cn.tortalin.fypay.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.util.MD5;
import net.velbelix.android.views.CustomEditText;

/**
 * 找回密码显示密码框页面
 *
 */

public class FindPasswordAndChangeActivity extends BaseActivity {
	private TextView activity_find_password_and_change_btn_back;
	private CustomEditText activity_find_password_and_change_pwd;
	private CustomEditText activity_find_password_and_change_pwd_confirm;
	private Button activity_find_password_and_change_btn_next;

	/**
	 * Login id for the change, read once from the "phone" extra.
	 */
	private String phone;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_and_change);

		initViews();
		setListeners();
		initData();
	}

	private void initViews() {
		activity_find_password_and_change_btn_back = (TextView) findViewById(R.id.activity_find_password_and_change_btn_back);
		activity_find_password_and_change_pwd = (CustomEditText) findViewById(R.id.activity_find_password_and_change_pwd);
		activity_find_password_and_change_pwd_confirm = (CustomEditText) findViewById(R.id.activity_find_password_and_change_pwd_confirm);
		activity_find_password_and_change_btn_next = (Button) findViewById(R.id.activity_find_password_and_change_btn_next);
	}

	private void setListeners() {
		setBackButton(activity_find_password_and_change_btn_back);
		activity_find_password_and_change_btn_next.setOnClickListener(new OnBtnClickListener());
	}

	private void initData() {
		// Comes from the code screen's "phone" extra and is used unchanged as the login id.
		phone = getIntent().getStringExtra("phone");

	}

	private class OnBtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			password = activity_find_password_and_change_pwd.getText().toString();

			if (StringUtils.isBlank(password)) {
				showToast(R.string.register_hint_psw_null);
			} else {
				String passwordConfirm = activity_find_password_and_change_pwd_confirm.getText()
						.toString();
				// Blank is checked before equality, so an empty confirmation gets its own toast
				// instead of the mismatch message.
				if (StringUtils.isBlank(passwordConfirm)) {
					showToast(R.string.register_hint_psw_confirm_null);
				} else if (!password.equals(passwordConfirm)) {
					showToast(R.string.register_hint_password_confirm_warn);
				} else if (password.length() > 16 || password.length() < 6) {
					showToast(R.string.register_hint_password);
				} else {
					PasswdForm form = new PasswdForm();
					form.setLoginId(phone);
					// Only the lower-cased MD5 hex of the password goes into the form, never the
					// plain text.
					form.setPassword(MD5.encryptToMD5(password).toLowerCase());
					form.setUserType(1);
					OnFindPasswordResponseHandler handler = new OnFindPasswordResponseHandler(me,
							true);
					HttpUtils.post("/user/password", form, handler);
				}
			}
		}
	}

	private class OnFindPasswordResponseHandler extends JsonResponseListener {

		public OnFindPasswordResponseHandler(Context context, boolean isShowProgress) {
			super(context, isShowProgress);
		}

		@Override
		public void onNext(JSONObject response) {
			super.onNext(response);
			// The success toast is shown before toLogin runs.
			showToast("密码修改成功");
			toLogin();
		}
	}
}
