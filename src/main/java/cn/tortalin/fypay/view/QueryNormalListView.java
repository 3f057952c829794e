/*
 * Shows a paged list of payment records for the student currently selected in stored preferences,
 * optionally narrowed by a start and end date. The constructor reads the user and that user's
 * current student, and the student id is sent with every request. onRefreshing asks for page 1 and
 * resets the counter, while onLoadingMore asks for the next page; both post the same form and
 * share one response handler. On success the handler turns each list entry's nested record into a
 * QueryNormalModel and passes the array to onUpdate; on failure it ends the refresh, resets the
 * footer and, for a load-more, steps the page counter back.
 */
package cn.tortalin.fypay.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.QueryNormalDetailActivity;
import cn.tortalin.fypay.adapter.QueryNormalListAdapter;
import cn.tortalin.fypay.base.view.BaseListView;
import cn.tortalin.fypay.base.view.DividerDecoration;
import cn.tortalin.fypay.model.QueryNormalModel;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.utils.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class QueryNormalListView extends BaseListView<QueryNormalModel> {

    /**
     * Rows asked for per request, sent as pageSize on both refresh and load-more.
     */
    private int pageSize = 10;
    /**
     * Page most recently requested: 1 after a refresh, raised by each load-more, lowered again
     * when a load-more fails.
     */
    private int currentPage = 1;
    /**
     * Optional filters set through setStartDate and setEndDate; null or blank values are left out
     * of the request, and a change takes effect on the next refresh or load-more.
     */
    private String startDate;
    private String endDate;
    private UserModel userModel = null ;
    private StudentModel studentModel ;
    private String studentId ;


    public QueryNormalListView(LRecyclerView mRecyclerView, Context mContext) {
        super(mRecyclerView,mContext);
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity())
                .setColorResource(R.color.common_content_bg)
                .setHeight(2f).build());

        // The student id is captured once here, so choosing another student later does not change
        // what this instance requests.
        userModel = AgentSharedPreferences.getUserInfo(mContext);
        studentModel = AgentSharedPreferences.getCurrentStudent(mContext,userModel.getUserId());
        studentId = studentModel.getStudentId();
    }

    @Override
    public void setAdapter() {
        adapter = new QueryNormalListAdapter(mContext);
    }

    @Override
    public void onRefreshing() {
        Map<String,Object> params = new HashMap<>();
        params.put("studentId",studentId);
        params.put("pageSize",pageSize);
        // The page sent and the counter are both reset to 1, so the first load-more after this
        // refresh asks for page 2.
        params.put("currentPage",1);
        currentPage = 1;
        if(!StringUtils.isBlank(startDate)) {
            params.put("startDate",startDate);
        }
        if(!StringUtils.isBlank(endDate)) {
            params.put("endDate",endDate);
        }
        // The handler is built with false for isShowProgressDialog, so no progress dialog is asked
        // for on refresh.
        HttpUtils.postForm("https://pay.school.example/mobile/record",params,new GetListDataResponseHandler(getActivity(),false));
    }

    @Override
    public void onLoadingMore() {
        Map<String,Object> params = new HashMap<>();
        params.put("studentId",studentId);
        params.put("pageSize",pageSize);
        // The counter is advanced before the request, and is rolled back if the request fails.
        currentPage++;
        // Example: after a refresh the counter is 1; the first load-more sends 2; if that fails
        // the handler puts it back to 1, and the next attempt sends 2 again.
        params.put("currentPage",currentPage);
        if(!StringUtils.isBlank(startDate)) {
            params.put("startDate",startDate);
        }
        if(!StringUtils.isBlank(endDate)) {
            params.put("endDate",endDate);
        }
        HttpUtils.postForm("https://pay.school.example/mobile/record",params,new GetListDataResponseHandler(getActivity(),false));
    }

    @Override
    public void onListItemClick(View itemView, int position) {
        Intent intent = new Intent();
        intent.setClass(mContext, QueryNormalDetailActivity.class);
        // Position indexes the adapter's data list, so it must match the rows shown; the record's
        // caiwuid is passed to the detail activity under the key caiwuid.
        intent.putExtra("caiwuid", ((QueryNormalModel) getDataList().get(position)).getCaiwuid());
        mContext.startActivity(intent);
    }

    @Override
    public void onListItemLongClick(View itemView, int position) {

    }

    /**
     * Returns the adapter's list untyped, so callers cast each item, as onListItemClick does.
     */
    public List getDataList() {
        return adapter.getDataList();
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * One handler class serves both refresh and load-more; isRefresh, a field of the base list
     * view, tells the failure paths which kind of request this was.
     */
    private class GetListDataResponseHandler extends JsonResponseListener {

        public GetListDataResponseHandler(Context context, boolean isShowProgressDialog) {
            super(context, isShowProgressDialog);
        }

        @Override
        public void onNext(JSONObject responseInfo) {
            super.onNext(responseInfo);
            // Code 00 is success: data.list holds the entries, and each entry's nested
            // caiwuzhubiao object supplies the fields copied into the model.
            if("00".equals(HttpUtils.getResultCode(responseInfo))){
                JSONArray objArray = responseInfo.getJSONObject("data").getJSONArray("list");
                QueryNormalModel[] resultList = new QueryNormalModel[objArray.size()];
                for(int i=0; i< objArray.size(); i++) {
                    QueryNormalModel model = new QueryNormalModel();
                    JSONObject obj = objArray.getJSONObject(i).getJSONObject("caiwuzhubiao");
                    // The date is read as a long and stored as decimal text; if the field is
                    // absent, getLong gives null and the stored text is "null".
                    model.setChuangjianriqi(String.valueOf(obj.getLong("chuangjianriqi")));
                    model.setCaiwuid(obj.getString("caiwuid"));
                    // getIntValue yields 0 when luruqufen is missing.
                    model.setLuruqufen(obj.getIntValue("luruqufen"));
                    model.setXueshengid(obj.getString("xueshengid"));
                    model.setXueshengxingming(obj.getString("xueshengxingming"));
                    model.setYingjiaofeijine(obj.getString("yingjiaofeijine"));
                    resultList[i] = model;
                }
                onUpdate(resultList);
            } else if("01".equals(HttpUtils.getResultCode(responseInfo))){
                getActivity().showToast(HttpUtils.getResultMessage(responseInfo));
                getActivity().toLogin();
            } else {
                // Any other code stops the pull-to-refresh indicator and puts the footer back to
                // Normal, then undoes the page step if this was a load-more.
                mRecyclerView.refreshComplete();
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                if(!isRefresh) currentPage--;
                getActivity().showToast(HttpUtils.getResultMessage(responseInfo));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A network failure gets the same clean-up and rollback as a failure code, but shows
            // the generic network error string.
            mRecyclerView.refreshComplete();
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
            if(!isRefresh) currentPage--;
            getActivity().showToast(R.string.common_network_error);
        }
    }
}
