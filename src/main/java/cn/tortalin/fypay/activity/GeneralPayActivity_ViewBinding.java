/*
 * Connects a GeneralPayActivity to its layout. Each view field on the target is filled by looking
 * up a required view of the expected type under source. Three clickable views are wired to the
 * target's interval, select-all and submit handlers through debouncing click listeners. unbind
 * reverses all of this and may be called only once.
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

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class GeneralPayActivity_ViewBinding<T extends GeneralPayActivity> implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    protected T target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View view2131624131;
    private View view2131624133;
    private View view2131624136;

    @UiThread
    public GeneralPayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the view is absent or of another type; the string names the field in that
        // error.
        target.activity_general_pay_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_general_pay_btn_back, "field 'activity_general_pay_btn_back'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_general_pay_list_payment, "field 'mRecyclerView'", LRecyclerView.class);
        target.activity_general_pay_txt_pay_interval = Utils.findRequiredViewAsType(source, R.id.activity_general_pay_txt_pay_interval, "field 'activity_general_pay_txt_pay_interval'", TextView.class);
        target.activity_general_pay_txt_total_price = Utils.findRequiredViewAsType(source, R.id.activity_general_pay_txt_total_price, "field 'activity_general_pay_txt_total_price'", TextView.class);
        view2131624131 = Utils.findRequiredView(source, R.id.activity_general_pay_view_interval, "method 'onIntervalClick'");
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap reaches the handler once.
        view2131624131.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIntervalClick();
            }
        });
        view2131624133 = Utils.findRequiredView(source, R.id.activity_general_pay_txt_select_all, "method 'onSelectAlllClick'");
        view2131624133.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectAlllClick();
            }
        });
        view2131624136 = Utils.findRequiredView(source, R.id.activity_general_pay_txt_go_pay, "method 'onSubmitClick'");
        view2131624136.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails here because the first call set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activity_general_pay_btn_back = null;
        target.mRecyclerView = null;
        target.activity_general_pay_txt_pay_interval = null;
        target.activity_general_pay_txt_total_price = null;

        // Listeners are removed so the views no longer hold references back to the activity.
        view2131624131.setOnClickListener(null);
        view2131624131 = null;
        view2131624133.setOnClickListener(null);
        view2131624133 = null;
        view2131624136.setOnClickListener(null);
        view2131624136 = null;

        this.target = null;
    }
}
