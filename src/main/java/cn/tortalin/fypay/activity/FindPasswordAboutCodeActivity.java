/*
 * Second step of password recovery: it shows which phone the SMS code went to, runs a countdown
 * before a resend is allowed, and submits the typed code. initData reads the phone and countdown
 * length from the launching intent and starts a TimeCount. Its onTick keeps the resend link
 * disabled and records elapsed time in millisFinished, and its onFinish reveals the resend row. A
 * successful submission opens FindPasswordAndChangeActivity with the same phone. Leaving by the
 * back key or the back button returns result 10199 carrying the phone and the time the countdown
 * started, so the previous screen can keep them.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.form.FindPasswordForm;
import cn.tortalin.fypay.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.views.CustomEditText;

/**
 * 找回密码的短信验证码页面
 */

public class FindPasswordAboutCodeActivity extends BaseActivity {

	private TextView activity_find_password_about_code_btn_back;
	private CustomEditText activity_find_password_about_code_code;
	private Button activity_find_password_about_code_btn_next;
	private TextView activity_find_password_about_code_btn_timer;
	private TextView activity_find_password_about_code_btn_not_receive;
	private TextView activity_find_password_about_code_btn_get_capcha;
	private TextView activity_find_password_about_code_btn_other;
	private LinearLayout activity_find_password_about_code_llyt_get_capcha;

	private String phone;

	/**
	 * Total countdown length in ms. It is taken from the intent's "count" extra (default 60000)
	 * and reset to 60000 on each resend, and onTick uses it to derive the elapsed time.
	 */
	private long count = 60 * 1000;
	/**
	 * Holds the current timer. A resend replaces it, and onDestroy cancels only the one referenced
	 * here.
	 */
	private TimeCount countDownTime;
	/**
	 * Milliseconds elapsed on the current countdown, recomputed on every tick and subtracted from
	 * the current time to build the "ts" extra. It keeps its initial value until the first tick
	 * arrives.
	 */
	private long millisFinished = 6 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_about_code);

		// Order matters: views must be looked up before listeners are attached and before initData
		// writes text into them.
		initViews();
		setListeners();
		initData();
	}

	private void initViews() {
		activity_find_password_about_code_btn_back = (TextView) findViewById(R.id.activity_find_password_about_code_btn_back);
		activity_find_password_about_code_code = (CustomEditText) findViewById(R.id.activity_find_password_about_code_code);
		activity_find_password_about_code_btn_next = (Button) findViewById(R.id.activity_find_password_about_code_btn_next);
		activity_find_password_about_code_btn_timer = (TextView) findViewById(R.id.activity_find_password_about_code_btn_timer);
		activity_find_password_about_code_btn_not_receive = (TextView) findViewById(R.id.activity_find_password_about_code_btn_not_receive);
		activity_find_password_about_code_btn_get_capcha = (TextView) findViewById(R.id.activity_find_password_about_code_btn_get_capcha);
		activity_find_password_about_code_btn_other = (TextView) findViewById(R.id.activity_find_password_about_code_btn_other);
		activity_find_password_about_code_llyt_get_capcha = (LinearLayout) findViewById(R.id.activity_find_password_about_code_llyt_get_capcha);
	}

	private void setListeners() {
		setBackButton(activity_find_password_about_code_btn_back);
		activity_find_password_about_code_btn_next.setOnClickListener(new OnBtnClickListener());
		activity_find_password_about_code_btn_get_capcha.setOnClickListener(new OnBtnCaptchaClickListener());
	}

	private void initData() {
		// The phone is shown in the hint below and is reused both for the code submission and for
		// the result sent back.
		phone = getIntent().getStringExtra("phone");
		count = getIntent().getLongExtra("count", 60 *1000);
		activity_find_password_about_code_btn_other.setText(getResources().getString(
				R.string.activity_find_password_about_code_phone, phone));

		// Start in the waiting state, with the resend row hidden, the link disabled and grey, and
		// the timer label visible. onFinish reverses each of these.
		activity_find_password_about_code_llyt_get_capcha.setVisibility(View.GONE);
		activity_find_password_about_code_btn_get_capcha.setEnabled(false);
		activity_find_password_about_code_btn_get_capcha.setTextColor(getResources()
				.getColor(R.color.dark_gray));
		activity_find_password_about_code_btn_timer.setVisibility(View.VISIBLE);
		activity_find_password_about_code_btn_timer.setText(getResources().getString(
				R.string.register_hint_timer, 60));
		// Ticks once per second for count ms, so the label shows the remaining whole seconds
		// (millisUntilFinished / 1000).
		countDownTime = new TimeCount(count, 1000);

		countDownTime.start();
	}

	private class OnBtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String capcha = activity_find_password_about_code_code.getText().toString();
			// A blank code shows a toast and sends nothing.
			if (StringUtils.isBlank(capcha)) {
				showToast(R.string.find_password_hint_captcha);
			} else {
				FindPasswordForm form = new FindPasswordForm();
				form.setPhone(phone);
				form.setSmsCode(capcha);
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
			// The next screen gets the phone as its login id. This screen is not finished, so it
			// stays beneath the new one.
			super.onNext(response);

			Intent intent = new Intent();
			intent.setClass(me, FindPasswordAndChangeActivity.class);
			intent.putExtra("phone", phone);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so its callbacks no longer update views after the activity is destroyed.
		countDownTime.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("backValue", "cancel");
		intent.putExtra("phone", phone);
		// The start time of the countdown. For example, after 15 s have elapsed, millisFinished is
		// 15000 and ts is now minus 15000.
		intent.putExtra("ts", new Date().getTime() - millisFinished);

		// 10199 is the request code the phone-entry screen uses. That screen reads these extras
		// whenever the returned data is non-null.
		setResult(10199, intent);
		finish();
	}

	@Override
	public void setBackButton(View view) {
		// Replaces the base back handling so the on-screen back button returns the same result as
		// the back key.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("backValue", "cancel");
				intent.putExtra("phone", phone);
				intent.putExtra("ts", new Date().getTime() - millisFinished);
				setResult(10199, intent);

				finish();
			}
		});
	}

	private class OnBtnCaptchaClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the phone is sent, asking for a fresh code. The false argument mirrors the one
			// used for the code submission, which passes true.
			FindPasswordForm form = new FindPasswordForm();
			form.setPhone(phone);
			GetMsgCodeResponseHandler handler = new GetMsgCodeResponseHandler(me, false);
			HttpUtils.post("/user/phone", form, handler);
		}
	}

	private class GetMsgCodeResponseHandler extends JsonResponseListener {

		public GetMsgCodeResponseHandler(Context context, boolean isShowProgress) {
			super(context, isShowProgress);
		}

		@Override
		public void onNext(JSONObject response) {
			super.onNext(response);
			// Back to the waiting state, with a full 60-second countdown whatever value the intent
			// gave.
			activity_find_password_about_code_btn_timer.setVisibility(View.VISIBLE);
			activity_find_password_about_code_llyt_get_capcha.setVisibility(View.GONE);
			count = 60 * 1000;
			countDownTime = new TimeCount(count, 1000);
			countDownTime.start();
		}
	}

	// 验证码时间倒计时
	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,倒计时的间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			activity_find_password_about_code_llyt_get_capcha.setVisibility(View.VISIBLE);
			activity_find_password_about_code_btn_get_capcha.setEnabled(true);
			activity_find_password_about_code_btn_get_capcha.setTextColor(getResources().getColor(
					R.color.orangered));
			activity_find_password_about_code_btn_get_capcha.setText("重新发送");
			activity_find_password_about_code_btn_timer.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Reapplied on every tick, so the link stays disabled for the whole countdown.
			activity_find_password_about_code_btn_get_capcha.setEnabled(false);
			activity_find_password_about_code_btn_get_capcha.setTextColor(getResources().getColor(
					R.color.dark_gray));
			activity_find_password_about_code_btn_get_capcha.setText("重新发送");
			activity_find_password_about_code_btn_timer.setText(getResources().getString(
					R.string.register_hint_timer, millisUntilFinished / 1000));
			// Elapsed time, for example 60000 - 45000 = 15000 ms when 45 s remain.
			millisFinished = count - millisUntilFinished;
		}
	}

}
