/*
 * Connects a QueryFragment to its layout by sending clicks on two views to goGeneralPayQuery and
 * goFoodCardPayQuery, each through a debouncing listener. No fields of the fragment are set, so
 * unbind only detaches the two listeners and clears target. Calling unbind again throws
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

public class QueryFragment_ViewBinding<T extends QueryFragment> implements Unbinder {
  protected T target;

  private View view2131624244;

  private View view2131624245;

  @UiThread
  public QueryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_query_view_general_pay, "method 'goGeneralPayQuery'");
    view2131624244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGeneralPayQuery();
      }
    });
    // The view with id fragment_query_view_in_out is the one wired to goFoodCardPayQuery.
    view = Utils.findRequiredView(source, R.id.fragment_query_view_in_out, "method 'goFoodCardPayQuery'");
    view2131624245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFoodCardPayQuery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching the listeners drops the views' references to the fragment once it is unbound.
    view2131624244.setOnClickListener(null);
    view2131624244 = null;
    view2131624245.setOnClickListener(null);
    view2131624245 = null;

    this.target = null;
  }
}
