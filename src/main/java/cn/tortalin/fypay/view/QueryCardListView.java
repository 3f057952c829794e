/*
 * Pages through the current student's card meal records, optionally limited to a date range.
 * onRefreshing requests page 1 and resets currentPage. onLoadingMore increments currentPage before
 * requesting. Both use the same handler, which parses the "record" array, stamps the student's
 * name on each record and passes them to onUpdate. On a failed code or a network error, the
 * handler ends the refresh and footer indicators and, for a load-more, rolls currentPage back so
 * the same page is requested again next time.
 */
package cn.tortalin.fypay.view;

import android.content.Context;
import android.view.View;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.adapter.QueryCardListAdapter;
import cn.tortalin.fypay.base.view.BaseListView;
import cn.tortalin.fypay.base.view.DividerDecoration;
import cn.tortalin.fypay.model.QueryCardModel;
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

public class QueryCardListView extends BaseListView<QueryCardModel> {

    /**
     * Number of records asked for in each request.
     */
    private int pageSize    = 10;
    /**
     * Last page requested. It is 1 after a refresh and goes up by one for each load-more.
     */
    private int currentPage = 1;

    /**
     * Optional range. Blank values, as judged by StringUtils.isBlank, are left out of the request.
     * The setters do not reload, so the caller must call onRefreshing after changing them.
     */
    private String  startDate;
    private String  endDate;

    private UserModel userModel = null;

    private StudentModel studentModel;

    /**
     * Taken once from the stored current student, along with studentModel, whose name is copied
     * onto each record.
     */
    private String      studentId;

    public QueryCardListView(LRecyclerView recyclerView, Context cxt){
        super(recyclerView, cxt);
        // Unlike the other list views, this one does not turn off pull-to-refresh or load-more, so
        // both gestures reach onRefreshing and onLoadingMore.
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity()).setColorResource(R.color.common_content_bg).setHeight(2.0F).build());

        userModel = AgentSharedPreferences.getUserInfo(cxt);
        studentModel = AgentSharedPreferences.getCurrentStudent(cxt, userModel.getUserId());
        studentId = studentModel.getStudentId();
    }

    @Override
    public void setAdapter() {
        this.adapter = new QueryCardListAdapter(mContext);
    }

    @Override
    public void onRefreshing() {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("studentId", studentId);
        postMap.put("pageSize", pageSize);
        // A refresh always asks for page 1 and resets currentPage, so the next load-more asks for
        // page 2.
        postMap.put("currentPage", 1);
        currentPage = 1;
        if (!StringUtils.isBlank(startDate)) {
            postMap.put("startDate", startDate);
        }
        if (!StringUtils.isBlank(endDate)) {
            postMap.put("endDate", endDate);
        }

        HttpUtils.postForm("https://pay.school.example/mobile/findMealRecord", postMap, new GetListDataResponseHandler(getActivity(), false));
    }

    @Override
    public void onLoadingMore() {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("studentId", studentId);
        postMap.put("pageSize", pageSize);
        // The pre-increment stores the new page before the request. If currentPage is 2, this
        // sends 3 and currentPage becomes 3 at once, which the error paths undo on failure.
        postMap.put("currentPage", ++currentPage);
        if (!StringUtils.isBlank(startDate)) {
            postMap.put("startDate", startDate);
        }
        if (!StringUtils.isBlank(endDate)) {
            postMap.put("endDate", endDate);
        }

        HttpUtils.postForm("https://pay.school.example/mobile/findMealRecord", postMap, new GetListDataResponseHandler(getActivity(), false));
    }

    @Override
    public void onListItemClick(View view, int position) {

    }

    @Override
    public void onListItemLongClick(View view, int position) {
    }

    public List getDataList() {
        return this.adapter.getDataList();
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    private class GetListDataResponseHandler extends JsonResponseListener{

        public GetListDataResponseHandler(Context context, boolean statusDialog) {
            super(context, statusDialog);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            if ("00".equals(HttpUtils.getResultCode(response))) {
                QueryCardModel[] resultList = HttpUtils.getResult(response.getJSONObject("data"), QueryCardModel[].class, "record");
                for (int i = 0; i < resultList.length; i++) {
                    // The records are stamped with the name held in studentModel, which was
                    // captured at construction.
                    resultList[i].setName(studentModel.getName());
                }
                onUpdate(resultList);
            } else if ("01".equals(HttpUtils.getResultCode(response))) {
                getActivity().showToast(HttpUtils.getResultMessage(response));
                getActivity().toLogin();
            } else {
                // Ends the pull header and resets the footer to Normal, so neither indicator stays
                // in its loading state after a failed code.
                mRecyclerView.refreshComplete();
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                // Undoes the pre-increment only for a load-more, using the inherited isRefresh
                // flag. For example, a failed request for page 3 sets currentPage back to 2, so
                // the next load-more asks for 3 again.
                if (!isRefresh) currentPage--;
                getActivity().showToast(HttpUtils.getResultMessage(response));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // The same recovery as for a failed result code, so a network failure also leaves the
            // indicators idle and the page count unchanged.
            mRecyclerView.refreshComplete();
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
            if (!isRefresh) currentPage--;
            getActivity().showToast(R.string.common_network_error);
        }
    }
}
