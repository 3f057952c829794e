/*
 * Connects a QueryActivity to its layout: the constructor looks up each required view under
 * source, stores it in the matching activity field, and attaches click listeners that call the
 * activity's handler methods. Each view that gets a listener is also kept in a field of its own,
 * so unbind can detach the listener and drop the reference. unbind nulls the activity fields,
 * removes the listeners and clears target, in that order; calling it a second time throws
 * IllegalStateException.
 */
package cn.tortalin.fypay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class QueryActivity_ViewBinding<T extends QueryActivity> implements Unbinder {
  /**
   * target is the activity being bound; it becomes null after unbind, and unbind checks it to
   * reject a repeated call.
   */
  protected T target;

  /**
   * These seven fields each hold one view that has a click listener, kept only so unbind can
   * remove that listener; their names are used as they stand.
   */
  private View view2131624172;

  private View view2131624175;

  private View view2131624178;

  private View view2131624165;

  private View view2131624171;

  private View view2131624167;

  private View view2131624169;

  /**
   * Needs to run on the UI thread. Views are looked up under source, so the activity's layout must
   * already be set before this constructor runs.
   */
  @UiThread
  public QueryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is not found under source; the quoted field or method name goes
    // into that error message. The AsType variants also cast the view to the declared field type.
    target.activity_query_btn_back = Utils.findRequiredViewAsType(source, R.id.activity_query_btn_back, "field 'activity_query_btn_back'", ImageView.class);
    target.activity_query_tab1_txt = Utils.findRequiredViewAsType(source, R.id.activity_query_tab1_txt, "field 'activity_query_tab1_txt'", TextView.class);
    target.activity_query_tab2_txt = Utils.findRequiredViewAsType(source, R.id.activity_query_tab2_txt, "field 'activity_query_tab2_txt'", TextView.class);
    target.activity_query_tab3_txt = Utils.findRequiredViewAsType(source, R.id.activity_query_tab3_txt, "field 'activity_query_tab3_txt'", TextView.class);
    // The three indicator lines are plain View fields, so they are looked up without a type cast.
    target.activity_query_tab1_line = Utils.findRequiredView(source, R.id.activity_query_tab1_line, "field 'activity_query_tab1_line'");
    target.activity_query_tab2_line = Utils.findRequiredView(source, R.id.activity_query_tab2_line, "field 'activity_query_tab2_line'");
    target.activity_query_tab3_line = Utils.findRequiredView(source, R.id.activity_query_tab3_line, "field 'activity_query_tab3_line'");
    target.activity_query_tab1_list = Utils.findRequiredViewAsType(source, R.id.activity_query_tab1_list, "field 'activity_query_tab1_list'", LRecyclerView.class);
    target.activity_query_tab2_list = Utils.findRequiredViewAsType(source, R.id.activity_query_tab2_list, "field 'activity_query_tab2_list'", LRecyclerView.class);
    target.activity_query_tab3_list = Utils.findRequiredViewAsType(source, R.id.activity_query_tab3_list, "field 'activity_query_tab3_list'", LRecyclerView.class);
    target.activity_query_filter_view = Utils.findRequiredViewAsType(source, R.id.activity_query_filter_view, "field 'activity_query_filter_view'", LinearLayout.class);
    target.activity_query_filter_txt_start = Utils.findRequiredViewAsType(source, R.id.activity_query_filter_txt_start, "field 'activity_query_filter_txt_start'", TextView.class);
    target.activity_query_filter_txt_end = Utils.findRequiredViewAsType(source, R.id.activity_query_filter_txt_end, "field 'activity_query_filter_txt_end'", TextView.class);
    // The local view is reused for each click target, so it is copied into its own field before
    // the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.activity_query_tab1, "method 'switchToNormalTab'");
    view2131624172 = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // has run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToNormalTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_query_tab2, "method 'switchToCardTab'");
    view2131624175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToCardTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_query_tab3, "method 'switchToCustomeTab'");
    view2131624178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToCustomeTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_query_btn_filter, "method 'showFilter'");
    view2131624165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFilter();
      }
    });
    // The filter submit button goes to doFilter, which reads the date text views bound above.
    view = Utils.findRequiredView(source, R.id.activity_query_filter_btn_submit, "method 'doFilter'");
    view2131624171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doFilter();
      }
    });
    // The start and end rows of the filter panel open the date dialogs.
    view = Utils.findRequiredView(source, R.id.activity_query_filter_view_start, "method 'doSelectStartDate'");
    view2131624167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSelectStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_query_filter_view_end, "method 'doSelectEndDate'");
    view2131624169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSelectEndDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the nulled fields below would otherwise be
    // dereferenced again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the activity's view fields means that any later use of them in the activity, such
    // as a delayed callback, meets null.
    target.activity_query_btn_back = null;
    target.activity_query_tab1_txt = null;
    target.activity_query_tab2_txt = null;
    target.activity_query_tab3_txt = null;
    target.activity_query_tab1_line = null;
    target.activity_query_tab2_line = null;
    target.activity_query_tab3_line = null;
    target.activity_query_tab1_list = null;
    target.activity_query_tab2_list = null;
    target.activity_query_tab3_list = null;
    target.activity_query_filter_view = null;
    target.activity_query_filter_txt_start = null;
    target.activity_query_filter_txt_end = null;

    // Each stored view has its listener removed before the reference is dropped, so a view that
    // outlives the binding no longer calls into the activity.
    view2131624172.setOnClickListener(null);
    view2131624172 = null;
    view2131624175.setOnClickListener(null);
    view2131624175 = null;
    view2131624178.setOnClickListener(null);
    view2131624178 = null;
    view2131624165.setOnClickListener(null);
    view2131624165 = null;
    view2131624171.setOnClickListener(null);
    view2131624171 = null;
    view2131624167.setOnClickListener(null);
    view2131624167 = null;
    view2131624169.setOnClickListener(null);
    view2131624169 = null;

    // Clearing target last makes any later unbind call fail at the guard above.
    this.target = null;
  }
}
