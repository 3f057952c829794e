/*
 * Attaches RegisterActivity's five view fields to views found in source and detaches them again.
 * The constructor looks up and casts each id. unbind nulls every field and then the target, which
 * lets it run only once per binding.
 */
package cn.tortalin.fypay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view is not the
    // given class. The quoted string names the field in that error.
    target.activity_register_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_register_btn_back, "field 'activity_register_btn_back'", ImageView.class);
    target.activity_register_edit_username = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_username, "field 'activity_register_edit_username'", EditText.class);
    target.activity_register_edit_password = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_password, "field 'activity_register_edit_password'", EditText.class);
    target.activity_register_edit_password_confirm = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_password_confirm, "field 'activity_register_edit_password_confirm'", EditText.class);
    target.activity_register_btn_regist = Utils.findRequiredViewAsType(source, R.id.activity_register_btn_regist, "field 'activity_register_btn_regist'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_register_btn_back = null;
    target.activity_register_edit_username = null;
    target.activity_register_edit_password = null;
    target.activity_register_edit_password_confirm = null;
    target.activity_register_btn_regist = null;

    // Clearing target drops this object's reference to the activity, so the activity can be
    // collected after unbinding.
    this.target = null;
  }
}
