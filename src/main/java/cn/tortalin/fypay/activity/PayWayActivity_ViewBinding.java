/*
 * Binds the payment-method screen's views to the target activity's fields and wires taps on the
 * three method rows to onWepayClick, onAlipayClick and onZhpayClick. The constructor resolves
 * every id from the source view, so a layout missing any of them fails at bind time. unbind clears
 * all bound fields, detaches the three row listeners and drops the target, after which a second
 * call throws.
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

public class PayWayActivity_ViewBinding<T extends PayWayActivity> implements Unbinder {
  protected T target;

  /**
   * The three row views are kept here as well as on the target, so unbind can still detach their
   * listeners after the target's fields are cleared.
   */
  private View wepayView;

  private View alipayView;

  private View zhpayView;

  @UiThread
  public PayWayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.activity_pay_way_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_pay_way_btn_back, "field 'activity_pay_way_btn_back'", ImageView.class);
    target.activity_pay_way_view_wepay_deal_money = Utils.findRequiredViewAsType(source, R.id.activity_pay_way_view_wepay_deal_money, "field 'activity_pay_way_view_wepay_deal_money'", TextView.class);
    target.activity_pay_way_view_alipay_deal_money = Utils.findRequiredViewAsType(source, R.id.activity_pay_way_view_alipay_deal_money, "field 'activity_pay_way_view_alipay_deal_money'", TextView.class);
    target.activity_pay_way_view_zhpay_deal_money = Utils.findRequiredViewAsType(source, R.id.activity_pay_way_view_zhpay_deal_money, "field 'activity_pay_way_view_zhpay_deal_money'", TextView.class);
    View view;
    // The same local view variable is reused for all three rows, so each row's assignment to the
    // target and to its kept field must happen before the variable is reassigned.
    view = Utils.findRequiredView(source, R.id.activity_pay_way_view_wepay, "field 'activity_pay_way_view_wepay' and method 'onWepayClick'");
    target.activity_pay_way_view_wepay = view;
    wepayView = view;
    // The debouncing listener drops further clicks until the main thread re-enables them, so a
    // quick double tap on a row calls its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWepayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_pay_way_view_alipay, "field 'activity_pay_way_view_alipay' and method 'onAlipayClick'");
    target.activity_pay_way_view_alipay = view;
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlipayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_pay_way_view_zhpay, "field 'activity_pay_way_view_zhpay' and method 'onZhpayClick'");
    target.activity_pay_way_view_zhpay = view;
    zhpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZhpayClick();
      }
    });
    // The _line views get no listener and are bound as plain View.
    target.activity_pay_way_view_wepay_line = Utils.findRequiredView(source, R.id.activity_pay_way_view_wepay_line, "field 'activity_pay_way_view_wepay_line'");
    target.activity_pay_way_view_alipay_line = Utils.findRequiredView(source, R.id.activity_pay_way_view_alipay_line, "field 'activity_pay_way_view_alipay_line'");
    target.activity_pay_way_view_zhpay_line = Utils.findRequiredView(source, R.id.activity_pay_way_view_zhpay_line, "field 'activity_pay_way_view_zhpay_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checking target first makes a repeated unbind fail fast instead of clearing fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_pay_way_btn_back = null;
    target.activity_pay_way_view_wepay_deal_money = null;
    target.activity_pay_way_view_alipay_deal_money = null;
    target.activity_pay_way_view_zhpay_deal_money = null;
    target.activity_pay_way_view_wepay = null;
    target.activity_pay_way_view_alipay = null;
    target.activity_pay_way_view_zhpay = null;
    target.activity_pay_way_view_wepay_line = null;
    target.activity_pay_way_view_alipay_line = null;
    target.activity_pay_way_view_zhpay_line = null;

    // Listeners are removed through the kept fields because the target's row fields were already
    // set to null above.
    wepayView.setOnClickListener(null);
    wepayView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
    zhpayView.setOnClickListener(null);
    zhpayView = null;

    this.target = null;
  }
}
