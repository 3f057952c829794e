/*
 * Shows the details of one student linked to the logged-in user and lets the user switch between
 * students. getStudentList posts a request, and its StudentListResponseHandler passes the returned
 * array to processStudentList. That method rebuilds the parallel studentList and itemList and
 * picks the student to show, preferring the one saved in shared preferences for this user.
 * setCurrentStudent saves the choice back to preferences and fills the bound views, and the switch
 * button opens a list dialog built from itemList. userModel is read in onViewCreated, and the
 * selection code calls getUserId on it, so that step must run before a response is handled.
 */
package cn.tortalin.fypay.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.ChildBindActivity;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.base.activity.BaseDbFragment;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.views.CustomListDialog;
import net.velbelix.android.views.CustomListItem;

public class HomepageFragment extends BaseDbFragment {

    @BindView(R.id.fragment_homepage_txt_title)
    protected TextView fragment_homepage_txt_title;
    @BindView(R.id.fragment_homepage_txt_student_no)
    protected TextView fragment_homepage_txt_student_no;
    @BindView(R.id.fragment_homepage_txt_student_name)
    protected TextView fragment_homepage_txt_student_name;
    @BindView(R.id.fragment_homepage_img_student_sex)
    protected ImageView fragment_homepage_img_student_sex;
    @BindView(R.id.fragment_homepage_txt_student_school_area)
    protected TextView fragment_homepage_txt_student_school_area;
    @BindView(R.id.fragment_homepage_txt_student_school)
    protected TextView fragment_homepage_txt_student_school;
    @BindView(R.id.fragment_homepage_txt_student_grade)
    protected TextView fragment_homepage_txt_student_grade;
    /**
     * Dialog rows, one per student, with the name as label and the student id as id.
     * processStudentList keeps them in step with studentList.
     */
    List<CustomListItem> itemList = new ArrayList<>();
    /**
     * Students from the last successful response, in server order. The first one is the fallback
     * selection.
     */
    List<StudentModel> studentList = new ArrayList<>();
    StudentModel selectedStudent = null;

    private UserModel userModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the stored user, whose id keys the saved current-student entry.
        userModel = AgentSharedPreferences.getUserInfo(getActivity());
    }

    /**
     * Requests the bound students, and the response goes to processStudentList. With no attached
     * activity the request is still sent, but with the loading indicator turned off.
     */
    public void getStudentList(boolean isDisplayLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", "0");

        if (getActivity() == null) {
            HttpUtils.postForm("http://pay.example/mobile/findStudent", params, new StudentListResponseHandler(getActivity(), false));
        } else {
            HttpUtils.postForm("http://pay.example/mobile/findStudent", params, new StudentListResponseHandler(getActivity(), isDisplayLoading));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * For a null or empty result, prompts the user to bind a student and opens the bind screen
     * from the dialog. The current lists and selection are left unchanged in that case.
     */
    private void processStudentList(StudentModel[] studentList) {
        if (studentList == null || studentList.length <= 0) {
            showInformationDialog(R.string.no_bind_student_warn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), ChildBindActivity.class));
                }
            });
        } else {
            // Both lists are cleared together so that index i in itemList still matches index i in
            // studentList.
            itemList.clear();
            HomepageFragment.this.studentList.clear();
            for (int i = 0; i < studentList.length; i++){
                HomepageFragment.this.studentList.add(studentList[i]);
                itemList.add(new CustomListItem(studentList[i].getName(), studentList[i].getStudentId()));
            }
            // Restores the previously chosen student by id. If that student is not in the new
            // list, or none was saved, it falls back to the first student. For example, saved id B
            // with the list [A, C] selects A.
            StudentModel currentStudent = AgentSharedPreferences.getCurrentStudent(getActivity(), userModel.getUserId());
            if (currentStudent != null) {
                StudentModel theCurrentStudent = null;
                for (int i = 0; i < HomepageFragment.this.studentList.size(); i++) {
                    if (currentStudent.getStudentId().equals(HomepageFragment.this.studentList.get(i).getStudentId())) {
                        theCurrentStudent = HomepageFragment.this.studentList.get(i);
                        break;
                    }
                }
                if (theCurrentStudent == null) {
                    setCurrentStudent(HomepageFragment.this.studentList.get(0));
                } else {
                    setCurrentStudent(theCurrentStudent);
                }
            } else {
                setCurrentStudent(HomepageFragment.this.studentList.get(0));
            }
        }
    }

    @OnClick(R.id.fragment_homepage_btn_switch_student)
    protected void showStudentListDialog() {
        // When no students are loaded yet, shows the same bind prompt instead of an empty dialog.
        if (itemList.size() == 0) {
            showInformationDialog(R.string.no_bind_student_warn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), ChildBindActivity.class));
                }
            });
        } else {
            CustomListDialog dialog = new CustomListDialog(getActivity());
            dialog.init(itemList, new CustomListDialog.OnListItemClickListener() {
                @Override
                public void onItemClick(CustomListItem item) {
                    // Maps the chosen row back to its student by matching the row id to the
                    // student id.
                    StudentModel theCurrentStudent = null;
                    for (int i = 0; i < HomepageFragment.this.studentList.size(); i++) {
                        if (item.getId().equals(HomepageFragment.this.studentList.get(i).getStudentId())) {
                            theCurrentStudent = HomepageFragment.this.studentList.get(i);
                            break;
                        }
                    }
                    setCurrentStudent(theCurrentStudent);
                }
            });
            dialog.show();
        }
    }

    /**
     * Stores the selection in the field and in preferences for the current user, then fills every
     * detail view from it.
     */
    private void setCurrentStudent(StudentModel student) {
        selectedStudent = student;
        AgentSharedPreferences.setCurrentStudent(getActivity(), selectedStudent, userModel.getUserId());
        fragment_homepage_txt_student_no.setText(selectedStudent.getStudentId());
        fragment_homepage_txt_student_name.setText(selectedStudent.getName());
        // A sex value of "男" shows the boy icon; any other value, including null, shows the girl
        // icon.
        if ("男".equals(selectedStudent.getSex())) {
            fragment_homepage_img_student_sex.setImageResource(R.mipmap.icon_boy);
        } else {
            fragment_homepage_img_student_sex.setImageResource(R.mipmap.icon_girl);
        }
        fragment_homepage_txt_student_school_area.setText(selectedStudent.getDepart());
        fragment_homepage_txt_student_school.setText(selectedStudent.getCampus());
        fragment_homepage_txt_student_grade.setText(selectedStudent.getGrade());
        fragment_homepage_txt_title.setText("学生：" + selectedStudent.getName());
    }

    /**
     * Handles the student list response. Code 00 carries data.studentList, code 01 shows the
     * message and sends the user to login, and any other code only shows the message.
     */
    private class StudentListResponseHandler extends JsonResponseListener {

        public StudentListResponseHandler(Context context, boolean isShowLoading) {
            super(context, isShowLoading);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            if ("00".equals(HttpUtils.getResultCode(response))) {
                StudentModel[] studentList = HttpUtils.getResult(response.getJSONObject("data"), StudentModel[].class, "studentList");
                processStudentList(studentList);
            } else if ("01".equals(HttpUtils.getResultCode(response))) {
                showToast(HttpUtils.getResultMessage(response));
                getBaseActivity().toLogin();
            } else {
                showToast(HttpUtils.getResultMessage(response));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On failure only a toast is shown, and the displayed student stays as it was.
            showToast(R.string.common_network_unreachable);
        }

    }

    /**
     * Casts the host activity, so this returns null while the fragment is detached.
     */
    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

}
