/*
 * Attaches MyFragment's five click handlers to the views with matching ids in the inflated layout,
 * and detaches them in unbind. Each view is looked up as required, so binding fails if the layout
 * lacks one of the ids. Each view gets a debouncing listener that forwards to the fragment method
 * named in its lookup message. The views are kept in fields so that unbind can clear their
 * listeners; after unbind the target is null and a second call throws.
 */
package cn.tortalin.fypay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  private View view2131624236;

  private View view2131624237;

  private View view2131624238;

  private View view2131624239;

  private View view2131624240;

  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every lookup, and each result is also copied to its own field for
    // unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_my_view_bind, "method 'goChildBind'");
    view2131624236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goChildBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_view_info, "method 'goMyInfo'");
    view2131624237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMyInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_view_setting, "method 'goSetting'");
    view2131624238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_view_my_pocket, "method 'goMyPocket'");
    view2131624239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMyPocket();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_view_my_pocket_dismiss, "method 'pocketDismiss'");
    view2131624240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pocketDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener drops that listener's reference to the fragment, so the views no
    // longer keep the fragment reachable.
    view2131624236.setOnClickListener(null);
    view2131624236 = null;
    view2131624237.setOnClickListener(null);
    view2131624237 = null;
    view2131624238.setOnClickListener(null);
    view2131624238 = null;
    view2131624239.setOnClickListener(null);
    view2131624239 = null;
    view2131624240.setOnClickListener(null);
    view2131624240 = null;

    this.target = null;
  }
}
