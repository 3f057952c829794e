/*
 * Connects the five header TextView fields of a QueryCustomDetailListView to views found under a
 * given root, and clears them again. The constructor looks up each view by id in source and stores
 * it in the target's protected field. unbind nulls those fields and drops the target, so it can
 * succeed only once per binding.
 */
package cn.tortalin.fypay.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

public class QueryCustomDetailListView_ViewBinding<T extends QueryCustomDetailListView> implements Unbinder {
    protected T target;

    @UiThread
    public QueryCustomDetailListView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // TextView. The quoted field name appears in that error message.
        target.header_query_normal_detail_txt_date = Utils.findRequiredViewAsType(source, R.id.header_query_normal_detail_txt_date, "field \'header_query_normal_detail_txt_date\'", TextView.class);
        target.header_query_normal_detail_txt_student_id = Utils.findRequiredViewAsType(source, R.id.header_query_normal_detail_txt_student_id, "field \'header_query_normal_detail_txt_student_id\'", TextView.class);
        target.header_query_normal_detail_txt_student_name = Utils.findRequiredViewAsType(source, R.id.header_query_normal_detail_txt_student_name, "field \'header_query_normal_detail_txt_student_name\'", TextView.class);
        target.header_query_normal_detail_txt_payway = Utils.findRequiredViewAsType(source, R.id.header_query_normal_detail_txt_payway, "field \'header_query_normal_detail_txt_payway\'", TextView.class);
        target.header_query_normal_detail_txt_total = Utils.findRequiredViewAsType(source, R.id.header_query_normal_detail_txt_total, "field \'header_query_normal_detail_txt_total\'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.header_query_normal_detail_txt_date = null;
        target.header_query_normal_detail_txt_student_id = null;
        target.header_query_normal_detail_txt_student_name = null;
        target.header_query_normal_detail_txt_payway = null;
        target.header_query_normal_detail_txt_total = null;

        // Dropping the target reference is what makes a later unbind call fail the null check.
        this.target = null;
    }
}
