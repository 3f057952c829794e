/*
 * Connects CustomPayActivity's five view fields and its three click handlers to views under a
 * given root, and reverses this in unbind. The constructor looks up each view by id and type and
 * throws if one is missing. Each click target is kept in its own field so unbind can detach its
 * listener. All clicks go through debouncing listeners, so rapid repeated taps reach the activity
 * only once.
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

public class CustomPayActivity_ViewBinding<T extends CustomPayActivity> implements Unbinder {
    protected T target;

    /**
     * The interval row, the select-all control and the go-pay control, in that order. They are
     * held only so unbind can clear their listeners.
     */
    private View view2131624109;
    private View view2131624111;
    private View view2131624114;

    @UiThread
    public CustomPayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup also checks the view's type, so a wrong widget type in the layout fails
        // while binding.
        target.activity_custom_pay_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_custom_pay_btn_back, "field 'activity_custom_pay_btn_back'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_custom_pay_list_payment, "field 'mRecyclerView'", LRecyclerView.class);
        target.activity_custom_pay_txt_pay_interval = Utils.findRequiredViewAsType(source, R.id.activity_custom_pay_txt_pay_interval, "field 'activity_custom_pay_txt_pay_interval'", TextView.class);
        target.activity_custom_pay_txt_total_price = Utils.findRequiredViewAsType(source, R.id.activity_custom_pay_txt_total_price, "field 'activity_custom_pay_txt_total_price'", TextView.class);
        target.activity_custom_pay_txt_title = Utils.findRequiredViewAsType(source, R.id.activity_custom_pay_txt_title, "field 'activity_custom_pay_txt_title'", TextView.class);
        // The interval row opens the payment-interval dialog through onIntervalClick.
        view = Utils.findRequiredView(source, R.id.activity_custom_pay_view_interval, "method 'onIntervalClick'");
        view2131624109 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIntervalClick();
            }
        });
        // Select-all marks every row as selected and recomputes the total through
        // onSelectAlllClick.
        view = Utils.findRequiredView(source, R.id.activity_custom_pay_txt_select_all, "method 'onSelectAlllClick'");
        view2131624111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectAlllClick();
            }
        });
        // Go-pay runs onSubmitClick, which submits only when something is selected.
        view = Utils.findRequiredView(source, R.id.activity_custom_pay_txt_go_pay, "method 'onSubmitClick'");
        view2131624114 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activity_custom_pay_btn_back = null;
        target.mRecyclerView = null;
        target.activity_custom_pay_txt_pay_interval = null;
        target.activity_custom_pay_txt_total_price = null;
        target.activity_custom_pay_txt_title = null;

        // Listeners are removed so these views can no longer call back into the activity after
        // unbinding.
        view2131624109.setOnClickListener(null);
        view2131624109 = null;
        view2131624111.setOnClickListener(null);
        view2131624111 = null;
        view2131624114.setOnClickListener(null);
        view2131624114 = null;

        // Clearing target last marks the bindings as released for the check at the top of unbind.
        this.target = null;
    }
}
