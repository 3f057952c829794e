/*
 * Pages through a student's custom bills, optionally filtered by start and end dates, and opens
 * the detail screen for a tapped row. The constructor reads the logged-in user and that user's
 * current student from shared preferences, so both must be stored before this view is built.
 * onRefreshing and onLoadingMore send the same form and differ only in currentPage. A single
 * response handler serves both, and it undoes the page step when a load-more fails.
 */
package cn.tortalin.fypay.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.QueryCustomDetailActivity;
import cn.tortalin.fypay.adapter.QueryCustomListAdapter;
import cn.tortalin.fypay.base.view.BaseListView;
import cn.tortalin.fypay.base.view.DividerDecoration;
import cn.tortalin.fypay.model.QueryCustomModel;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class QueryCustomListView extends BaseListView<QueryCustomModel> {

    /**
     * Each request asks for 10 rows.
     */
    private int pageSize = 10;
    /**
     * One-based number of the last requested page. It is reset to 1 on refresh and raised by one
     * on each load-more.
     */
    private int currentPage = 1;
    /**
     * Date bounds are kept as strings; blank or null values are left out of the request.
     */
    private String startDate;
    private String endDate;

    private UserModel userModel = null;
    private StudentModel studentModel;
    private String studentId;

    public QueryCustomListView(LRecyclerView mRecyclerView, Context context) {
        super(mRecyclerView, context);
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity())
                .setColorResource(R.color.common_content_bg)
                .setHeight(2)
                .build());
        // getUserId is called on the stored user and getStudentId on the stored student without
        // null checks.
        userModel = AgentSharedPreferences.getUserInfo(context);
        studentModel = AgentSharedPreferences.getCurrentStudent(context, userModel.getUserId());
        studentId = studentModel.getStudentId();
    }

    public void setAdapter() {
        adapter = new QueryCustomListAdapter(mContext);
    }

    public void onRefreshing() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("studentId", studentId);
        params.put("pageSize", pageSize);
        // The assignment inside put resets the counter and sends 1 in one step, so a refresh
        // always restarts from the first page.
        params.put("currentPage", currentPage = 1);

        // Each date is sent only when it is non-blank, so an unset bound adds no parameter for
        // that side.
        if (!StringUtils.isBlank(startDate)) {
            params.put("startDate", startDate);
        }
        if (!StringUtils.isBlank(endDate)) {
            params.put("endDate", endDate);
        }

        // showLoading is false here, unlike the detail views, for both refresh and load-more.
        HttpUtils.postForm("https://pay.school.example/mobile/findCustomBill", params, new GetListDataResponseHandler(getActivity(), false));
    }

    public void onLoadingMore() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("studentId", studentId);
        params.put("pageSize", pageSize);
        // The page counter advances before the request and is rolled back if it fails, so the next
        // load-more asks for the failed page again.
        params.put("currentPage", ++currentPage);

        if (!StringUtils.isBlank(startDate)) {
            params.put("startDate", startDate);
        }
        if (!StringUtils.isBlank(endDate)) {
            params.put("endDate", endDate);
        }

        HttpUtils.postForm("https://pay.school.example/mobile/findCustomBill", params, new GetListDataResponseHandler(getActivity(), false));
    }

    /**
     * The row's bill number is read from the adapter's list at the clicked position.
     */
    public void onListItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(mContext, QueryCustomDetailActivity.class);
        // The clicked row's bill number is passed to the detail screen, which feeds it into
        // setBillNo.
        intent.putExtra("billNo", getDataList().get(position).getBillno());
        mContext.startActivity(intent);
    }

    public void onListItemLongClick(View view, int position) {

    }

    public List<QueryCustomModel> getDataList() {
        return adapter.getDataList();
    }

    private class GetListDataResponseHandler extends JsonResponseListener {

        public GetListDataResponseHandler(Context context, boolean showLoading) {
            super(context, showLoading);
        }

        /**
         * Code "00" passes the "record" array to onUpdate for both refresh and load-more. Code
         * "01" stops the refresh animation, shows the message and sends the user to login. Any
         * other code also resets the footer and rolls back the page.
         */
        @Override
        public void onNext(JSONObject jsonObject) {
            super.onNext(jsonObject);
            if ("00".equals(HttpUtils.getResultCode(jsonObject))) {
                QueryCustomModel[] resultList = HttpUtils.getResult(jsonObject.getJSONObject("data"), QueryCustomModel[].class, "record");
                QueryCustomListView.this.onUpdate(resultList);
            } else if ("01".equals(HttpUtils.getResultCode(jsonObject))) {
                mRecyclerView.refreshComplete();
                getActivity().showToast(HttpUtils.getResultMessage(jsonObject));
                getActivity().toLogin();
            } else {
                mRecyclerView.refreshComplete();
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                // For example, a load-more that sent page 3 returns currentPage to 2. A failed
                // refresh leaves the counter at 1, because onRefreshing already set it.
                if (!isRefresh) currentPage--;
                getActivity().showToast(HttpUtils.getResultMessage(jsonObject));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mRecyclerView.refreshComplete();
            // The footer is set back to Normal so load-more can be triggered again. The generic
            // network-error string is shown, since no server message exists.
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
            if (!isRefresh) currentPage--;
            getActivity().showToast(R.string.common_network_error);
        }
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
