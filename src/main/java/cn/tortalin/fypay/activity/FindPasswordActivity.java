/*
 * First step of password recovery: the user types a phone number, and a TextWatcher keeps it
 * grouped as 3-4-4 digits. On the next button, spaces are stripped, the number is checked for
 * blank and mobile format, and it is posted to /user/phone. Success opens
 * FindPasswordAboutCodeActivity for result 10199 with a 60-second countdown. When that screen
 * returns, its "ts" and "phone" extras are stored in prex and prePhone and the input is cleared.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.form.FindPasswordForm;
import cn.tortalin.fypay.utils.AgentUtils;
import cn.tortalin.fypay.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.regex.Pattern;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.views.CustomEditText;

/**
 * 找回密码-填写手机号码页面
 */
public class FindPasswordActivity extends BaseActivity {

	private ImageView activity_find_password1_btn_back;
	private CustomEditText activity_find_password1_phone;
	private Button activity_find_password1_btn_next;
	private String phone;

	/**
	 * Timestamp returned by the code screen as "ts". A value of 0 means nothing has been returned
	 * yet.
	 */
	private long prex = 0;
	private String prePhone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);

		initViews();
		setListeners();
		initData();
	}

	private void initViews() {
		activity_find_password1_btn_back = (ImageView) findViewById(R.id.activity_find_password1_btn_back);
		activity_find_password1_phone = (CustomEditText) findViewById(R.id.activity_find_password1_phone);
		activity_find_password1_btn_next = (Button) findViewById(R.id.activity_find_password1_btn_next);
	}

	private void setListeners() {
		setBackButton(activity_find_password1_btn_back);
		activity_find_password1_btn_next.setOnClickListener(new OnBtnClickListener());

		// 将手机号格式化为 3-4-4 分组显示
		activity_find_password1_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence input, int start, int before, int count) {
				// Calling setText here fires this callback again. For digit input, each rewrite
				// below yields a length or shape that matches no branch, so the nested call
				// changes nothing further.
				String newStr = input.toString();
				int length = newStr.length();

				if (length == 4) {
					// At 4 characters, a trailing space means the user deleted the digit after it,
					// so the space is dropped as well ("138 " becomes "138"). Otherwise a space is
					// inserted before the fourth digit ("1381" becomes "138 1").
					if (newStr.substring(3).equals(" ")) {
						newStr = newStr.substring(0, 3);
						activity_find_password1_phone.setText(newStr);
						activity_find_password1_phone.setSelection(newStr.length());
					} else {
						newStr = newStr.substring(0, 3) + " " + newStr.substring(3);
						activity_find_password1_phone.setText(newStr);
						activity_find_password1_phone.setSelection(newStr.length());
					}
				} else if (length == 9) {
					// The same rule at the second gap: "138 12345" becomes "138 1234 5", and a
					// trailing space at position 8 is removed.
					if (newStr.substring(8).equals(" ")) {
						newStr = newStr.substring(0, 8);
						activity_find_password1_phone.setText(newStr);
						activity_find_password1_phone.setSelection(newStr.length());
					} else {
						newStr = newStr.substring(0, 8) + " " + newStr.substring(8);
						activity_find_password1_phone.setText(newStr);
						activity_find_password1_phone.setSelection(newStr.length());
					}
				} else if (length > 9) {
					// Longer text not already in 3-4-4 form, for example a pasted "13812345678",
					// is regrouped from its bare digits.
					Pattern p = Pattern.compile("^[0-9]{3}\\s[0-9]{4}\\s[0-9]{1,}");
					if (!p.matcher(newStr).matches()) {
						newStr = newStr.replace(" ", "");
						// Digits past the eleventh are dropped, so "13812345678" becomes "138 1234
						// 5678".
						if (newStr.length() >= 11) {
							newStr = newStr.substring(0, 3) + " " + newStr.substring(3, 7) + " "
									+ newStr.substring(7, 11);
						} else {
							newStr = newStr.substring(0, 3) + " " + newStr.substring(3, 7) + " "
									+ newStr.substring(7);
						}
						activity_find_password1_phone.setText(newStr);
						activity_find_password1_phone.setSelection(newStr.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initData() {
	}

	private class OnBtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			phone = activity_find_password1_phone.getText().toString();

			// Spaces added by the formatter are removed before validation and before sending.
			if (phone.indexOf(" ") != -1) {
				phone = phone.replace(" ", "");
			}

			// Blank is checked before format, so each case gets its own toast.
			if (StringUtils.isBlank(phone)) {
				showToast(R.string.find_password_hint_username);
			} else if (!AgentUtils.isMobile(phone)) {
				showToast(R.string.find_password_hint_username_format);
			} else {
				FindPasswordForm form = new FindPasswordForm();
				form.setPhone(phone);
				OnFindPasswordResponseHandler handler = new OnFindPasswordResponseHandler(me, true);
				HttpUtils.post("/user/phone", form, handler);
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
			Intent intent = new Intent();
			intent.setClass(me, FindPasswordAboutCodeActivity.class);
			intent.putExtra("phone", phone);
			// A fresh 60-second countdown (60000 ms) is always requested here.
			intent.putExtra("count", 60 * 1000);
			// The code screen answers with this same code, 10199, from both of its back paths.
			startActivityForResult(intent, 10199);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both back paths of the code screen return data, so returning from it clears the field
		// and the number must be typed again.
		if (data != null) {
			prex = data.getLongExtra("ts", 0);
			prePhone = data.getStringExtra("phone");
			activity_find_password1_phone.setText("");
		}
	}

	private long resetTimer() {
		long count;

		if (prex != 0) {
			long now = new Date().getTime();
			count = 60 * 1000 - (now - prex) % (60 * 1000) / 1000 * 1000;
		} else {
			count = 60 * 1000;
		}

		return count;
	}
}
