/*
 * Connects a PaymentFragment to its inflated layout. The constructor looks up three views by id:
 * it stores the list in the fragment's field and routes clicks on the other two to goGeneralPay
 * and goFoodCardPay. unbind undoes each of these steps and works only once; a second call throws
 * IllegalStateException.
 */
package cn.tortalin.fypay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class PaymentFragment_ViewBinding<T extends PaymentFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the listener set on this view.
   */
  private View view2131624241;

  private View view2131624242;

  @UiThread
  public PaymentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not an LRecyclerView; the quoted
    // text names the field in that error.
    target.fragment_payment_view_custom_pay = Utils.findRequiredViewAsType(source, R.id.fragment_payment_view_custom_pay, "field 'fragment_payment_view_custom_pay'", LRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_payment_view_general_pay, "method 'goGeneralPay'");
    view2131624241 = view;
    // A DebouncingOnClickListener drops a click that comes right after another, so a fast double
    // tap does not start the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGeneralPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_payment_view_food_card_pay, "method 'goFoodCardPay'");
    view2131624242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFoodCardPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Second and later calls fail here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragment_payment_view_custom_pay = null;

    view2131624241.setOnClickListener(null);
    view2131624241 = null;
    view2131624242.setOnClickListener(null);
    view2131624242 = null;

    // Cleared last, so the check at the top of this method sees a finished unbind.
    this.target = null;
  }
}
