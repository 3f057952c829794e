/*
 * Wires ChangePwdActivity to its layout when ButterKnife.bind runs. It fills the four view fields
 * from the source view, failing if an id is missing or has the wrong type, and routes
 * commit-button taps to onCommit through a debouncing listener. unbind reverses this by nulling
 * the fields and the kept button reference, and it may be called only once.
 */
package cn.tortalin.fypay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  protected T target;

  private View view2131624090;

  @UiThread
  public ChangePwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.oldEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_old_pwd, "field 'oldEditText'", EditText.class);
    target.newEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_new_pwd, "field 'newEditText'", EditText.class);
    target.newAgainEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_new_pwd_agin, "field 'newAgainEditText'", EditText.class);
    target.activity_set_guest_change_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_set_guest_change_btn_back, "field 'activity_set_guest_change_btn_back'", ImageView.class);
    // The commit button has no field on the activity, so view2131624090 is the only handle unbind
    // has for detaching its listener.
    view = Utils.findRequiredView(source, R.id.activity_set_guest_change_pwd_commit, "method 'onCommit'");
    view2131624090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oldEditText = null;
    target.newEditText = null;
    target.newAgainEditText = null;
    target.activity_set_guest_change_btn_back = null;

    view2131624090.setOnClickListener(null);
    view2131624090 = null;

    this.target = null;
  }
}
