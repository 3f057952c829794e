/*
 * Binds the order-confirmation screen's views to fields of the target activity and routes taps on
 * the pay button to its onPayClick method. The constructor looks up each view by id in the source
 * view and stores it on the target. unbind reverses this by clearing those fields and the button's
 * listener, and it may run only once per binding.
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

public class OrderConfirmActivity_ViewBinding<T extends OrderConfirmActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the pay button.
   */
  private View payButtonView;

  @UiThread
  public OrderConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.activity_order_confirm_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_btn_back, "field 'activity_order_confirm_btn_back'", ImageView.class);
    target.activity_order_confirm_txt_billno = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_txt_billno, "field 'activity_order_confirm_txt_billno'", TextView.class);
    target.activity_order_confirm_txt_student_id = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_txt_student_id, "field 'activity_order_confirm_txt_student_id'", TextView.class);
    target.activity_order_confirm_txt_student_name = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_txt_student_name, "field 'activity_order_confirm_txt_student_name'", TextView.class);
    target.activity_order_confirm_txt_total = Utils.findRequiredViewAsType(source, R.id.activity_order_confirm_txt_total, "field 'activity_order_confirm_txt_total'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_order_confirm_btn_pay, "method 'onPayClick'");
    payButtonView = view;
    // The debouncing listener drops further clicks until the main thread re-enables them, so a
    // quick double tap calls onPayClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_order_confirm_btn_back = null;
    target.activity_order_confirm_txt_billno = null;
    target.activity_order_confirm_txt_student_id = null;
    target.activity_order_confirm_txt_student_name = null;
    target.activity_order_confirm_txt_total = null;

    payButtonView.setOnClickListener(null);
    payButtonView = null;

    this.target = null;
  }
}
