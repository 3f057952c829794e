/*
 * Connects ChildBindActivity to its layout when ButterKnife.bind runs. Six view fields are filled,
 * and each lookup fails if its id is missing or has the wrong type. Four clickable views get
 * debouncing listeners that call doSubmit, doSelectBirth, doSelectZone and doSelectGrade. The four
 * private View fields keep those clickable views, so unbind can detach their listeners, null every
 * bound field and clear target last.
 */
package cn.tortalin.fypay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

public class ChildBindActivity_ViewBinding<T extends ChildBindActivity> implements Unbinder {
  protected T target;

  private View view2131624103;

  private View view2131624097;

  private View view2131624099;

  private View view2131624101;

  @UiThread
  public ChildBindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.activity_child_bind_txt_id = Utils.findRequiredViewAsType(source, R.id.activity_child_bind_txt_id, "field 'activity_child_bind_txt_id'", EditText.class);
    target.activity_child_bind_txt_birth = Utils.findRequiredViewAsType(source, R.id.activity_child_bind_txt_birth, "field 'activity_child_bind_txt_birth'", TextView.class);
    target.activity_child_bind_txt_campus = Utils.findRequiredViewAsType(source, R.id.activity_child_bind_txt_campus, "field 'activity_child_bind_txt_campus'", TextView.class);
    target.activity_child_bind_txt_grade = Utils.findRequiredViewAsType(source, R.id.activity_child_bind_txt_grade, "field 'activity_child_bind_txt_grade'", TextView.class);
    target.activity_child_bind_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_child_bind_btn_back, "field 'activity_child_bind_btn_back'", ImageView.class);
    // The submit button is both a bound field and a click target. It is found once as a plain
    // View, cast to Button for the field, and the same View gets the listener.
    view = Utils.findRequiredView(source, R.id.activity_child_bind_btn_submit, "field 'activity_child_bind_btn_submit' and method 'doSubmit'");
    target.activity_child_bind_btn_submit = Utils.castView(view, R.id.activity_child_bind_btn_submit, "field 'activity_child_bind_btn_submit'", Button.class);
    view2131624103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSubmit();
      }
    });
    // The birth, campus and grade click targets have no field on the activity, so these private
    // references are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.activity_child_bind_llyt_birth, "method 'doSelectBirth'");
    view2131624097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSelectBirth();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_child_bind_llyt_campus, "method 'doSelectZone'");
    view2131624099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSelectZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_child_bind_llyt_grade, "method 'doSelectGrade'");
    view2131624101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSelectGrade();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The back image and submit button are nulled along with the text views, so the activity must
    // not touch any of them after unbind.
    target.activity_child_bind_txt_id = null;
    target.activity_child_bind_txt_birth = null;
    target.activity_child_bind_txt_campus = null;
    target.activity_child_bind_txt_grade = null;
    target.activity_child_bind_btn_back = null;
    target.activity_child_bind_btn_submit = null;

    // Each listener captures target. Removing it before dropping the reference stops the views
    // from reaching the activity after unbind.
    view2131624103.setOnClickListener(null);
    view2131624103 = null;
    view2131624097.setOnClickListener(null);
    view2131624097 = null;
    view2131624099.setOnClickListener(null);
    view2131624099 = null;
    view2131624101.setOnClickListener(null);
    view2131624101 = null;

    // Clearing target last makes a second unbind throw at the check above.
    this.target = null;
  }
}
