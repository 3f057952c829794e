/*
 * Gives subclasses shared helpers: short and long toasts, dialogs titled with the app name, and
 * intents that return to the main, welcome or login screen. The soft keyboard is hidden on pause
 * and on touches that reach the activity, unless setAutoCollapseSoftInput(false) turns this off.
 * me is set in onCreate and used as the intent context by exit, exitWithNoLogin and logout, so
 * subclasses must call super.onCreate first.
 */
package cn.tortalin.fypay.base.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.LoginActivity;
import cn.tortalin.fypay.activity.MainActivity;
import cn.tortalin.fypay.activity.WelcomeActivity;

import net.velbelix.android.views.CustomDialog;
import net.velbelix.android.views.CustomInputDialog;
import net.velbelix.android.views.SystemBarTintManager;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Null until onCreate runs, then this activity.
	 */
	public BaseActivity me = null;
	/**
	 * Read by onPause and onTouchEvent, and true by default.
	 */
	private boolean isAutoCollapseSoftInput = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;

	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	/**
	 * The translucent-status flag exists only from API 19, so older devices skip it, but the tint
	 * manager is still created and tinted.
	 */
	protected void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS; // 透明状态栏
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarTintColor(android.R.color.black);
		tintManager.setTintColor(getResources().getColor(R.color.common_title_bg));
	}
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (this.isAutoCollapseSoftInput) {
			collapseSoftInputMethod();
		}
	}

	/**
	 * Makes any view act as a back control: a click finishes this activity.
	 */
	public void setBackButton(View view) {

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	/**
	 * In the String overloads the text is shown as given, and in the int overloads it is a string
	 * resource ID; the LongTime variants use LENGTH_LONG instead of LENGTH_SHORT.
	 */
	public void showToast(String msg) {

		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void showToast(int msgID) {

		Toast toast = Toast.makeText(this, msgID, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void showToastLongTime(String msg) {

		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	public void showToastLongTime(int msgID) {

		Toast toast = Toast.makeText(this, msgID, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * The background must be a BitmapDrawable or null, otherwise the cast throws
	 * ClassCastException. The view is detached and the drawable's callback cleared before the
	 * bitmap is recycled.
	 */
	public void destroryBackground(View view) {

		BitmapDrawable bd = (BitmapDrawable) view.getBackground();
		view.setBackgroundResource(0);

		if (bd != null) {
			bd.setCallback(null);
			bd.getBitmap().recycle();
		}
	}

	public void setBackground(View view, int resId) {

		view.setBackgroundResource(resId);

	}

	/**
	 * setCancelable(false) blocks dismissal by the back key and by outside touches, which leaves
	 * the OK button as the way to answer.
	 */
	public void showInformationDialog(int resId, DialogInterface.OnClickListener onClickListener) {

		CustomDialog mCustomDialog = new CustomDialog(this);
		mCustomDialog.setTitle(R.string.app_name);
		mCustomDialog.setMessage(getString(resId));
		mCustomDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_label_ok), onClickListener);
		mCustomDialog.setCancelable(false);
		mCustomDialog.show();
	}
	/**
	 * Here resId is the message text itself.
	 */
	public void showInformationDialog(String resId, DialogInterface.OnClickListener onClickListener) {
		
		CustomDialog mCustomDialog = new CustomDialog(this);
		mCustomDialog.setTitle(R.string.app_name);
		mCustomDialog.setMessage(resId);
		mCustomDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_label_ok), onClickListener);
		mCustomDialog.setCancelable(false);
		mCustomDialog.show();
	}
	/**
	 * The same listener is given to OK and Cancel, so it must tell them apart by its which
	 * argument. This overload can be cancelled by back or by an outside touch, which presses
	 * neither button.
	 */
	public void showConfirmDialog(String resId, DialogInterface.OnClickListener onClickListener) {
		
		CustomDialog mCustomDialog = new CustomDialog(this);
		mCustomDialog.setTitle(R.string.app_name);
		mCustomDialog.setMessage(resId);
		mCustomDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_label_ok), onClickListener);
		mCustomDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_label_cancel), onClickListener);
		mCustomDialog.setCancelable(true);
		mCustomDialog.show();
	}
	/**
	 * Returns the dialog so the caller can dismiss it later; it is not cancellable.
	 */
	public CustomDialog showConfirmDialog(int resId, DialogInterface.OnClickListener onClickListener) {
		
		CustomDialog mCustomDialog = new CustomDialog(this);
		mCustomDialog.setTitle(R.string.app_name);
		mCustomDialog.setMessage(getString(resId));
		mCustomDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_label_ok), onClickListener);
		mCustomDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_label_cancel), onClickListener);
		mCustomDialog.setCancelable(false);
		mCustomDialog.show();
		return mCustomDialog;
	}

	/**
	 * The OK label comes from btnResId, and Cancel shares the listener.
	 */
	public void showConfirmDialog(int msgResId, int btnResId, DialogInterface.OnClickListener onClickListener) {
		
		CustomDialog mCustomDialog = new CustomDialog(this);
		mCustomDialog.setTitle(R.string.app_name);
		mCustomDialog.setMessage(getString(msgResId));
		mCustomDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(btnResId), onClickListener);
		mCustomDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_label_cancel), onClickListener);
		mCustomDialog.setCancelable(true);
		mCustomDialog.show();
	}

	public void showInputDialog(String title, String input, CustomInputDialog.OnClickListener onClickListener) {

		CustomInputDialog mCustomInputDialog = new CustomInputDialog(this);
		mCustomInputDialog.setTitle(title);
		mCustomInputDialog.setInput(input);
		mCustomInputDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_label_ok), onClickListener);
		mCustomInputDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_label_cancel), onClickListener);
		mCustomInputDialog.setCancelable(true);
		mCustomInputDialog.show();
	}
	/**
	 * With CLEAR_TOP and SINGLE_TOP, if MainActivity is already in the task, every activity above
	 * it is finished and the existing instance receives the intent in onNewIntent instead of being
	 * recreated.
	 */
	public void toHome() {
		
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Builds the same intent as logout: action LOGIN, sent to WelcomeActivity.
	 */
	public void toLogin() {
		
		Intent intent = new Intent();
		intent.setAction("LOGIN");
		intent.setClass(this, WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Unlike toLogin, this targets LoginActivity directly, with action LOGINMESSAGE and a
	 * showMessage extra set to true.
	 */
	public void toLoginForMseeage() {
		Intent intent = new Intent();
		intent.setAction("LOGINMESSAGE");
		intent.setClass(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("showMessage", true);
		startActivity(intent);
	}

	/**
	 * The decor view's window token hides the keyboard whichever view in this window holds focus.
	 */
	public void collapseSoftInputMethod() {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Activity.onTouchEvent receives only touches that no view consumed, so the keyboard collapses
	 * on taps on empty areas but not on fields or buttons.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (this.isAutoCollapseSoftInput) {
			collapseSoftInputMethod();
		}
		
		return super.onTouchEvent(event);
	}

	/**
	 * Sends action EXIT_APP to WelcomeActivity and clears every activity above it; exitWithNoLogin
	 * sends the same intent plus an isNoLogin extra.
	 */
	public void exit() {
		
		Intent intent = new Intent();
		intent.setClass(me, WelcomeActivity.class);
		intent.setAction("EXIT_APP");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void exitWithNoLogin() {

		Intent intent = new Intent();
		intent.setClass(me, WelcomeActivity.class);
		intent.setAction("EXIT_APP");
		intent.putExtra("isNoLogin", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	public void logout() {

		Intent intent = new Intent();
		intent.setClass(me, WelcomeActivity.class);
		intent.setAction("LOGIN");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public boolean isAutoCollapseSoftInput() {
		
		return isAutoCollapseSoftInput;
	}

	public void setAutoCollapseSoftInput(boolean isAutoCollapseSoftInput) {
		
		this.isAutoCollapseSoftInput = isAutoCollapseSoftInput;
	}
}
