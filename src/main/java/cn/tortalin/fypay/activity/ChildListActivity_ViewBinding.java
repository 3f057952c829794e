/*
 * Connects ChildListActivity's annotated view fields and its bind-row click handler to views under
 * a given root, and undoes this in unbind. The constructor looks up each view by id and throws if
 * a required view is missing. Taps on the bind row go through a debouncing listener to
 * goChildBind. The unbind method clears the fields and detaches the listener.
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

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class ChildListActivity_ViewBinding<T extends ChildListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from this view.
     */
    private View view2131624105;

    @UiThread
    public ChildListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The lookup also checks the view's type, so a layout mismatch fails here instead of at
        // first use.
        target.activity_child_list_list_view = Utils.findRequiredViewAsType(source, R.id.activity_child_list_list_view, "field 'activity_child_list_list_view'", LRecyclerView.class);
        target.activity_child_list_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_child_list_btn_back, "field 'activity_child_list_btn_back'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.activity_child_list_rl_bind, "method 'goChildBind'");
        view2131624105 = view;
        // The debouncing listener ignores repeated taps in quick succession, so the bind screen is
        // not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goChildBind();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activity_child_list_list_view = null;
        target.activity_child_list_btn_back = null;

        view2131624105.setOnClickListener(null);
        view2131624105 = null;

        this.target = null;
    }
}
