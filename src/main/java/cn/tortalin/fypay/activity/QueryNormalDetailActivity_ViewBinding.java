/*
 * Binds a QueryNormalDetailActivity's list and back button from its layout. The constructor stores
 * each view found under source in the activity's fields, and unbind nulls them and then clears
 * target, so only the first unbind call is accepted.
 */
package cn.tortalin.fypay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class QueryNormalDetailActivity_ViewBinding<T extends QueryNormalDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QueryNormalDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if its id is not under source, and it casts the view to the field's
    // declared type.
    target.activity_query_normal_detail_list = Utils.findRequiredViewAsType(source, R.id.activity_query_normal_detail_list, "field 'activity_query_normal_detail_list'", LRecyclerView.class);
    target.activity_query_normal_detail_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_query_normal_detail_btn_back, "field 'activity_query_normal_detail_btn_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.activity_query_normal_detail_list = null;
    target.activity_query_normal_detail_btn_back = null;

    this.target = null;
  }
}
