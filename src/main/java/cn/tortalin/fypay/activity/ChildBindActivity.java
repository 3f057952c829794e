/*
 * Binds a student to the signed-in account. The user types a student id and picks a birth date
 * from a CustomDateDialog, and doSubmit posts both to the bundleStudent endpoint.
 * GetListDataResponseHandler closes the screen on code "00". A grade list is built once in
 * initData and offered through CustomListDialog, and the chosen item is kept in currentItem with
 * its name shown. getStudentList and StudentListResponseHandler form a second path: it fetches
 * students and, through processStudentList, stores the first one as current when the account has
 * none yet.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.views.CustomDateDialog;
import net.velbelix.android.views.CustomListDialog;
import net.velbelix.android.views.CustomListItem;

public class ChildBindActivity extends BaseActivity{

    public static final int UID = 9003;

    @BindView(R.id.activity_child_bind_txt_id)
    protected EditText activity_child_bind_txt_id;

    @BindView(R.id.activity_child_bind_txt_birth)
    protected TextView activity_child_bind_txt_birth;

    @BindView(R.id.activity_child_bind_txt_campus)
    protected TextView activity_child_bind_txt_campus;

    @BindView(R.id.activity_child_bind_txt_grade)
    protected TextView activity_child_bind_txt_grade;

    @BindView(R.id.activity_child_bind_btn_back)
    protected ImageView activity_child_bind_btn_back;

    @BindView(R.id.activity_child_bind_btn_submit)
    protected Button activity_child_bind_btn_submit;

    /**
     * Holds the grade choices. It is filled once in initData and handed to each grade dialog that
     * is opened.
     */
    List<CustomListItem> itemList = new ArrayList<CustomListItem>();
    /**
     * The last grade picked in the dialog, or null until the user chooses one.
     */
    CustomListItem currentItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_bind);
        ButterKnife.bind(this);

        // Listeners are set after ButterKnife.bind because setBackButton needs the bound back
        // image.
        setListeners();
        initData();
    }

    private void setListeners() {
        setBackButton(activity_child_bind_btn_back);
    }

    private void initData() {
        CustomListItem item = null;
        // idx runs from 1 to 9, so the list gets nine items, from (1 + "年级", "grade1") up to (9 +
        // "年级", "grade9").
        for (int idx =1; idx < 10; idx ++) {
            item = new CustomListItem(idx + "年级", "grade" + idx);
            itemList.add(item);
        }
    }

    @OnClick(R.id.activity_child_bind_llyt_birth)
    protected void doSelectBirth() {
        CustomDateDialog dateDialog = new CustomDateDialog(this);
        dateDialog.setTitle("请选择出生日期");
        // Both buttons get a new OnPostiveClickListener whose onClick does nothing. The birth text
        // is changed only through its onInputChanged callback.
        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new OnPostiveClickListener());
        dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new OnPostiveClickListener());

        // A date already shown is parsed back with yyyy-MM-dd so the dialog opens on it. For
        // "2010-03-05" the calendar passes year 2010, month 2 (Calendar months start at 0) and day
        // 5.
        String birth = activity_child_bind_txt_birth.getText().toString().trim();
        if (!StringUtils.isBlank(birth)) {
            SimpleDateFormat formater = new SimpleDateFormat();
            formater.applyPattern("yyyy-MM-dd");
            Date date;
            try {
                date = formater.parse(birth);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                dateDialog.initDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        dateDialog.show();
    }

    @OnClick(R.id.activity_child_bind_llyt_campus)
    protected void doSelectZone() {
    }

    @OnClick(R.id.activity_child_bind_llyt_grade)
    protected void doSelectGrade() {
        CustomListDialog gradeListDialog = new CustomListDialog(this);
        gradeListDialog.init(itemList, new CustomListDialog.OnListItemClickListener() {
            @Override
            public void onItemClick(CustomListItem item) {
                currentItem = item;
                activity_child_bind_txt_grade.setText(item.getName());
            }
        });

        gradeListDialog.show();
    }

    @OnClick(R.id.activity_child_bind_btn_submit)
    protected void doSubmit() {
        // Only the id and birth date are required, and each blank check shows its hint string and
        // stops. The form below re-reads and trims the same two views.
        String studentId = activity_child_bind_txt_id.getText().toString().trim();
        if (StringUtils.isBlank(studentId)) {
            showToast(getString(R.string.activity_child_bind_hint_id));
            return;
        }

        String birthDay = activity_child_bind_txt_birth.getText().toString().trim();
        if (StringUtils.isBlank(birthDay)) {
            showToast(getString(R.string.activity_child_bind_hint_birth));
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("studentId", activity_child_bind_txt_id.getText().toString().trim());
        map.put("birthDay", activity_child_bind_txt_birth.getText().toString().trim());

        // On "00" the handler shows the bind-success text and closes the screen. It does not touch
        // the stored current student.
        HttpUtils.postForm("http://api.school.example/mobile/bundleStudent", map, new GetListDataResponseHandler(this, true));
    }

    /**
     * Posts id "0" to findStudent. StudentListResponseHandler then stores a current student if
     * needed and closes the screen with the bind-success message.
     */
    public void getStudentList() {
        Map<String, Object> form = new HashMap<String, Object>();
        form.put("id", "0");

        HttpUtils.postForm("http://api.school.example/mobile/findStudent", form, new StudentListResponseHandler(me, true));
    }

    /**
     * An existing current student for this user id is kept. Only when none is stored does
     * studentModels[0], the first one returned, become current.
     */
    private void processStudentList(StudentModel[] studentModels) {
        //获取当前账号
        UserModel userModel = AgentSharedPreferences.getUserInfo(me);

        StudentModel currentStudent = AgentSharedPreferences.getCurrentStudent(me, userModel.getUserId());
        if (currentStudent == null) {
            AgentSharedPreferences.setCurrentStudent(me, studentModels[0], userModel.getUserId());
        }
    }

    private class GetListDataResponseHandler extends JsonResponseListener {

        public GetListDataResponseHandler(Context context, boolean isShowProgress) {
            super(context, isShowProgress);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            if ("00".equals(HttpUtils.getResultCode(response))) {
                //绑定成功
                showToast(R.string.activity_child_bind_msg_success);
                finish();
            } else if ("01".equals(HttpUtils.getResultCode(response))) {
                showToast(HttpUtils.getResultMessage(response));
                toLogin();
            } else {
                showToast(HttpUtils.getResultMessage(response));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Failed requests here show common_network_error, while StudentListResponseHandler
            // shows common_network_unreachable.
            showToast(R.string.common_network_error);
        }
    }

    private class StudentListResponseHandler extends JsonResponseListener {

        public StudentListResponseHandler(Context context, boolean isShowLoading) {
            super(context, isShowLoading);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            if ("00".equals(HttpUtils.getResultCode(response))) {
                //保存数据
                StudentModel[] studentModels = HttpUtils.getResult(response.getJSONObject("data"), StudentModel[].class, "studentList");
                processStudentList(studentModels);
                //绑定成功
                showToast(R.string.activity_child_bind_msg_success);
                finish();
            } else if ("01".equals(HttpUtils.getResultCode(response))) {
                showToast(HttpUtils.getResultMessage(response));
                toLogin();
            } else {
                showToast(HttpUtils.getResultMessage(response));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showToast(R.string.common_network_unreachable);
        }
    }


    /**
     * Only the date text matters to this screen, so onClick is left empty and onInputChanged
     * copies each date string it receives into the birth field.
     */
    private class OnPostiveClickListener implements CustomDateDialog.OnClickListener {

        @Override
        public void onInputChanged(String date) {
            activity_child_bind_txt_birth.setText(date);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }
}
