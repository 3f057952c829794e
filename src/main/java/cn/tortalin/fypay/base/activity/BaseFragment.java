/*
 * Offers the same toast, dialog and keyboard helpers as BaseActivity, each working through the
 * host activity returned by getActivity(). Every helper needs the fragment to be attached, because
 * while it is detached getActivity() returns null and the calls fail.
 */
package cn.tortalin.fypay.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.tortalin.fypay.R;

import net.velbelix.android.views.CustomDialog;

public class BaseFragment extends Fragment {

	/**
	 * Throws ClassCastException if the host is not a BaseActivity, and returns null while the
	 * fragment is detached.
	 */
	public BaseActivity getBaseActivity() {
		
		return (BaseActivity) getActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	public void showToast(String msg) {
		
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public void showToast(int msgID) {
		
		Toast toast = Toast.makeText(getActivity(), msgID, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public void showToastLongTime(String msg) {
		
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public void showToastLongTime(int msgID) {
		
		Toast toast = Toast.makeText(getActivity(), msgID, Toast.LENGTH_LONG);
		toast.show();
	}
	

	/**
	 * Uses the host's window token, so it hides the keyboard for the whole activity, not just this
	 * fragment's views.
	 */
	public void collapseSoftInputMethod() {
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (imm != null) {
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	
	/**
	 * Not cancellable, so neither the back key nor an outside touch closes it.
	 */
	public void showInformationDialog(int resId, DialogInterface.OnClickListener onClickListener) {
		
		CustomDialog mCustomDialog = new CustomDialog(getActivity());
		mCustomDialog.setTitle(R.string.app_name);
		mCustomDialog.setMessage(getString(resId));
		mCustomDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_label_ok), onClickListener);
		mCustomDialog.setCancelable(false);
		mCustomDialog.show();
	}
	
	/**
	 * Unlike BaseActivity's confirm dialogs, the listener is attached only to OK. Cancel gets
	 * null, so the caller hears nothing when it is pressed, and the dialog is not cancellable.
	 */
	public void showConfirmDialog(int resId, DialogInterface.OnClickListener onClickListener) {
		
		CustomDialog mCustomDialog = new CustomDialog(getActivity());
		mCustomDialog.setTitle(R.string.app_name);
		mCustomDialog.setMessage(getString(resId));
		mCustomDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_label_ok), onClickListener);
		mCustomDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_label_cancel), (DialogInterface.OnClickListener) null);
		mCustomDialog.setCancelable(false);
		mCustomDialog.show();
	}
	
	/**
	 * Same as above, with the OK label taken from btnResId.
	 */
	public void showConfirmDialog(int msgResId, int btnResId,
			DialogInterface.OnClickListener onClickListener) {
		
		CustomDialog mCustomDialog = new CustomDialog(getActivity());
		mCustomDialog.setTitle(R.string.app_name);
		mCustomDialog.setMessage(getString(msgResId));
		mCustomDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(btnResId), onClickListener);
		mCustomDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_label_cancel), (DialogInterface.OnClickListener) null);
		mCustomDialog.setCancelable(false);
		mCustomDialog.show();
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

}
