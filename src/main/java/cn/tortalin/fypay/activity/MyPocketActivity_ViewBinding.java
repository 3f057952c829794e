/*
 * Binds MyPocketActivity's WebView and progress bar fields by id from the given source view; if
 * either view is missing or of another type, it throws an error naming the field. No listeners are
 * attached, so no views are kept. unbind sets both fields and the stored target to null, and a
 * second unbind throws.
 */
package cn.tortalin.fypay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class MyPocketActivity_ViewBinding<T extends MyPocketActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyPocketActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_my_pocket_webview, "field 'webView'", BridgeWebView.class);
    target.activity_my_pocket_progressbar = Utils.findRequiredViewAsType(source, R.id.activity_my_pocket_progressbar, "field 'activity_my_pocket_progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.activity_my_pocket_progressbar = null;

    this.target = null;
  }
}
