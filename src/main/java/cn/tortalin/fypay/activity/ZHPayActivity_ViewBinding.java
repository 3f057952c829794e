/*
 * Generated ButterKnife binding for ZHPayActivity. It looks up the four view fields by id in the
 * source view and fails with a message naming the field if a view is missing or has the wrong
 * type. It also attaches a debounced click listener that calls onOkClick. unbind nulls the fields
 * and the listener, and a second unbind throws.
 */
package cn.tortalin.fypay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class ZHPayActivity_ViewBinding<T extends ZHPayActivity> implements Unbinder {
  protected T target;

  /**
   * The OK button is kept here so unbind can remove its listener after the target's field has been
   * cleared.
   */
  private View btnOkView;

  @UiThread
  public ZHPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_zh_pay_webview, "field 'webView'", BridgeWebView.class);
    target.activity_zh_pay_progressbar = Utils.findRequiredViewAsType(source, R.id.activity_zh_pay_progressbar, "field 'activity_zh_pay_progressbar'", ProgressBar.class);
    target.activity_zh_pay_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_zh_pay_btn_back, "field 'activity_zh_pay_btn_back'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_zh_pay_btn_ok, "field 'activity_zh_pay_btn_ok' and method 'onOkClick'");
    target.activity_zh_pay_btn_ok = Utils.castView(view, R.id.activity_zh_pay_btn_ok, "field 'activity_zh_pay_btn_ok'", TextView.class);
    btnOkView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers onOkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.activity_zh_pay_progressbar = null;
    target.activity_zh_pay_btn_back = null;
    target.activity_zh_pay_btn_ok = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
