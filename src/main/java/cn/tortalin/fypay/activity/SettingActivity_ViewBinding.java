/*
 * Wires SettingActivity's back-button field and forwards clicks on three views to goAboutUs,
 * goChangePsw and doLogout. Each clickable view is kept in its own field because the activity does
 * not store them. unbind needs those fields to detach the listeners, and it runs only once per
 * binding.
 */
package cn.tortalin.fypay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields hold the views that received click listeners, so unbind can remove the
   * listeners later.
   */
  private View view2131624195;

  private View view2131624194;

  private View view2131624196;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.activity_setting_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_setting_btn_back, "field 'activity_setting_btn_back'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_setting_view_about, "method 'goAboutUs'");
    view2131624195 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before its reset runs.
    // This keeps a quick double tap on logout from posting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_view_psw, "method 'goChangePsw'");
    view2131624194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goChangePsw();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_btn_logout, "method 'doLogout'");
    view2131624196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogout();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activity_setting_btn_back = null;

    // Listeners are removed before the fields are cleared, so the views no longer hold closures
    // that reference the activity.
    view2131624195.setOnClickListener(null);
    view2131624195 = null;
    view2131624194.setOnClickListener(null);
    view2131624194 = null;
    view2131624196.setOnClickListener(null);
    view2131624196 = null;

    this.target = null;
  }
}
