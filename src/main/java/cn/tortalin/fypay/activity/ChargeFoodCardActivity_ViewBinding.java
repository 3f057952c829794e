/*
 * Binds ChargeFoodCardActivity's three views when ButterKnife.bind runs, and each lookup fails if
 * its id is absent or of another type. Submit-button taps go through a debouncing listener to
 * onSubmitClick. unbind clears the fields and detaches that listener, and it throws if the
 * bindings were already cleared.
 */
package cn.tortalin.fypay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

public class ChargeFoodCardActivity_ViewBinding<T extends ChargeFoodCardActivity> implements Unbinder {
  protected T target;

  private View view2131624094;

  @UiThread
  public ChargeFoodCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.activity_charge_food_card_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_charge_food_card_btn_back, "field 'activity_charge_food_card_btn_back'", ImageView.class);
    target.activity_charge_food_card_txt_student_name = Utils.findRequiredViewAsType(source, R.id.activity_charge_food_card_txt_student_name, "field 'activity_charge_food_card_txt_student_name'", TextView.class);
    target.activity_charge_food_card_txt_total = Utils.findRequiredViewAsType(source, R.id.activity_charge_food_card_txt_total, "field 'activity_charge_food_card_txt_total'", TextView.class);
    // The submit button has no field on the activity, so view2131624094 is the only handle unbind
    // has for removing its click listener.
    view = Utils.findRequiredView(source, R.id.activity_charge_food_card_btn_submit, "method 'onSubmitClick'");
    view2131624094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_charge_food_card_btn_back = null;
    target.activity_charge_food_card_txt_student_name = null;
    target.activity_charge_food_card_txt_total = null;

    view2131624094.setOnClickListener(null);
    view2131624094 = null;

    // Nulling target last is what makes a repeated unbind hit the IllegalStateException check
    // above.
    this.target = null;
  }
}
