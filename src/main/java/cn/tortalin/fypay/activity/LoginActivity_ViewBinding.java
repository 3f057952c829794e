/*
 * Binds the login screen's views to LoginActivity fields and sends their clicks to the activity,
 * in the way ButterKnife view-binding classes do. The constructor finds each view by id inside the
 * given source view and casts it. A missing id throws an error that names the field. It keeps the
 * three clickable views so that unbind can detach their listeners. unbind reverses all of this and
 * can succeed only once for each binding.
 */
package cn.tortalin.fypay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Kept until unbind sets it to null; a null target is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set here; the activity field points to
   * the same view.
   */
  private View loginBtnLoginView;

  private View loginBtnRegistView;

  private View loginBtnForgetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the error ButterKnife throws when the id is not in
    // the layout.
    view = Utils.findRequiredView(source, R.id.activity_login_btn_login, "field 'activity_login_btn_login' and method 'loginClick'");
    target.activity_login_btn_login = Utils.castView(view, R.id.activity_login_btn_login, "field 'activity_login_btn_login'", Button.class);
    loginBtnLoginView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // dispatched, so a quick double tap calls loginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_btn_regist, "field 'activity_login_btn_regist' and method 'registClick'");
    target.activity_login_btn_regist = Utils.castView(view, R.id.activity_login_btn_regist, "field 'activity_login_btn_regist'", TextView.class);
    loginBtnRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_btn_forget_password, "field 'activity_login_btn_forget_password' and method 'forgetPasswordClick'");
    target.activity_login_btn_forget_password = Utils.castView(view, R.id.activity_login_btn_forget_password, "field 'activity_login_btn_forget_password'", TextView.class);
    loginBtnForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPasswordClick();
      }
    });
    // These two text fields get no listener, so one call finds and casts each of them and no extra
    // reference is kept.
    target.activity_login_edit_username = Utils.findRequiredViewAsType(source, R.id.activity_login_edit_username, "field 'activity_login_edit_username'", EditText.class);
    target.activity_login_edit_password = Utils.findRequiredViewAsType(source, R.id.activity_login_edit_password, "field 'activity_login_edit_password'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_login_btn_login = null;
    target.activity_login_btn_regist = null;
    target.activity_login_btn_forget_password = null;
    target.activity_login_edit_username = null;
    target.activity_login_edit_password = null;

    // The listeners are cleared because the anonymous classes capture target, and the views would
    // otherwise keep the activity reachable.
    loginBtnLoginView.setOnClickListener(null);
    loginBtnLoginView = null;
    loginBtnRegistView.setOnClickListener(null);
    loginBtnRegistView = null;
    loginBtnForgetPasswordView.setOnClickListener(null);
    loginBtnForgetPasswordView = null;

    this.target = null;
  }
}
