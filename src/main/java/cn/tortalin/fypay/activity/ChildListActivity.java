/*
 * Shows a list of students in a pull-to-refresh list, opens the bind screen from a header row and
 * unbinds a student when the user confirms in the list. StudentListView does the loading. The
 * activity gives it an adapter callback that posts an unbind request. The list is reloaded after a
 * successful unbind and whenever a result comes back from the bind screen. A response code of "01"
 * sends the user to the login screen.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.adapter.StudentListAdapter;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.view.StudentListView;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.HashMap;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class ChildListActivity extends BaseActivity {

    @BindView(R.id.activity_child_list_list_view)
    protected LRecyclerView activity_child_list_list_view;
    @BindView(R.id.activity_child_list_btn_back)
    protected ImageView activity_child_list_btn_back;

    /**
     * Created in initData and used later by onActivityResult and the unbind handler to reload the
     * list.
     */
    private StudentListView studentListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_list);
        // Must run before setListeners and initData, because both read the injected view fields
        // and would get null otherwise.
        ButterKnife.bind(this);
        setListeners();
        initData();
    }

    private void setListeners() {
        setBackButton(activity_child_list_btn_back);
    }

    private void initData() {
        studentListView = new StudentListView(activity_child_list_list_view, this);
        studentListView.forceRefresh();
        studentListView.setAdapterCallcak(new UnbindStudentListener());
    }

    @OnClick(R.id.activity_child_list_rl_bind)
    protected void goChildBind() {
        Intent intent = new Intent(this, ChildBindActivity.class);
        // The request code is not checked when the result arrives.
        startActivityForResult(intent, ChildBindActivity.UID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request code and result code, cancelled returns included, so the list
        // always matches the server after visiting the bind screen.
        studentListView.forceRefresh();
    }

    /**
     * Runs when the user confirms an unbind in the list and sends only the selected student's id.
     */
    private class UnbindStudentListener implements StudentListAdapter.OnConfirmClickListener {
        @Override
        public void onConfirm(StudentModel selectedModel) {
            Map<String, Object> params = new HashMap<>();
            params.put("studentId", selectedModel.getStudentId());
            // The handler is tied to this activity and shows a progress indicator while the
            // request runs.
            HttpUtils.postForm("http://api.fees-portal.example/mobile/unBundleStudent", params, new UnbindDataResponseHandler(ChildListActivity.this, true));
        }
    }

    private class UnbindDataResponseHandler extends JsonResponseListener {
        public UnbindDataResponseHandler(Context ctx, boolean isShowProgress) {
            super(ctx, isShowProgress);
        }

        @Override
        public void onNext(JSONObject result) {
            super.onNext(result);
            // "00" means success and triggers a reload. "01" shows the server message and then
            // goes to login. Any other code only shows the message and leaves the list unchanged.
            if ("00".equals(HttpUtils.getResultCode(result))) {
                showToast(R.string.activity_child_bind_msg_unbind_success);
                studentListView.forceRefresh();
            } else if ("01".equals(HttpUtils.getResultCode(result))) {
                showToast(HttpUtils.getResultMessage(result));
                toLogin();
            } else {
                showToast(HttpUtils.getResultMessage(result));
            }
        }

        @Override
        public void onError(Throwable e) {
            // Transport failures show a generic network error, and the list is not reloaded.
            super.onError(e);
            showToast(R.string.common_network_error);
        }
    }
}
