/*
 * Connects HomepageFragment's annotated fields and its switch-student click handler to views in an
 * inflated layout, and undoes that in unbind. The constructor looks up each required view by id,
 * typed as TextView or ImageView. It also attaches a debouncing listener to the switch button that
 * calls showStudentListDialog. unbind clears the fields and the listener so the fragment no longer
 * holds the views, and a second call throws.
 */
package cn.tortalin.fypay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tortalin.fypay.R;

public class HomepageFragment_ViewBinding<T extends HomepageFragment> implements Unbinder {
  protected T target;

  /**
   * The switch-student button, kept so that unbind can remove its listener.
   */
  private View view2131624229;

  @UiThread
  public HomepageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.fragment_homepage_txt_title = Utils.findRequiredViewAsType(source, R.id.fragment_homepage_txt_title, "field 'fragment_homepage_txt_title'", TextView.class);
    target.fragment_homepage_txt_student_no = Utils.findRequiredViewAsType(source, R.id.fragment_homepage_txt_student_no, "field 'fragment_homepage_txt_student_no'", TextView.class);
    target.fragment_homepage_txt_student_name = Utils.findRequiredViewAsType(source, R.id.fragment_homepage_txt_student_name, "field 'fragment_homepage_txt_student_name'", TextView.class);
    target.fragment_homepage_img_student_sex = Utils.findRequiredViewAsType(source, R.id.fragment_homepage_img_student_sex, "field 'fragment_homepage_img_student_sex'", ImageView.class);
    target.fragment_homepage_txt_student_school_area = Utils.findRequiredViewAsType(source, R.id.fragment_homepage_txt_student_school_area, "field 'fragment_homepage_txt_student_school_area'", TextView.class);
    target.fragment_homepage_txt_student_school = Utils.findRequiredViewAsType(source, R.id.fragment_homepage_txt_student_school, "field 'fragment_homepage_txt_student_school'", TextView.class);
    target.fragment_homepage_txt_student_grade = Utils.findRequiredViewAsType(source, R.id.fragment_homepage_txt_student_grade, "field 'fragment_homepage_txt_student_grade'", TextView.class);
    view2131624229 = Utils.findRequiredView(source, R.id.fragment_homepage_btn_switch_student, "method 'showStudentListDialog'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread has run again, so a quick double tap opens one dialog.
    view2131624229.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStudentListDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guard: a second call to unbind throws here instead of failing on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragment_homepage_txt_title = null;
    target.fragment_homepage_txt_student_no = null;
    target.fragment_homepage_txt_student_name = null;
    target.fragment_homepage_img_student_sex = null;
    target.fragment_homepage_txt_student_school_area = null;
    target.fragment_homepage_txt_student_school = null;
    target.fragment_homepage_txt_student_grade = null;

    view2131624229.setOnClickListener(null);
    view2131624229 = null;

    // Clearing target marks the binding as released, which the guard above checks.
    this.target = null;
  }
}
