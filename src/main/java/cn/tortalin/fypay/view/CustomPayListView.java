/*
 * Lists the custom pay definitions for the current student and opens CustomPayActivity for the one
 * tapped. onRefreshing clears the adapter, reads the current student again and posts its id. The
 * response handler parses the "items" array of "data" into the adapter. A tap passes the item's id
 * as "defineId" and its name as "name" in the intent extras.
 */
package cn.tortalin.fypay.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.CustomPayActivity;
import cn.tortalin.fypay.adapter.CustomPayAdapter;
import cn.tortalin.fypay.base.view.BaseListView;
import cn.tortalin.fypay.base.view.DividerDecoration;
import cn.tortalin.fypay.model.CustomPayModel;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class CustomPayListView extends BaseListView<CustomPayModel> {

    /**
     * Set in the constructor and read again on every refresh.
     */
    private StudentModel    currentStuent = null;

    public CustomPayListView(LRecyclerView recyclerView, Context cxt) {
        super(recyclerView, cxt);
        UserModel userModel = AgentSharedPreferences.getUserInfo(getActivity());
        currentStuent = AgentSharedPreferences.getCurrentStudent(getActivity(), userModel.getUserId());
        // Loading happens only through explicit onRefreshing calls, because pull-to-refresh and
        // load-more are both off.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity()).setColorResource(R.color.common_line_bg).build());
    }

    @Override
    public void setAdapter() {
        this.adapter = new CustomPayAdapter(mContext);
    }

    @Override
    public void onRefreshing() {
        adapter.clear();
        notifyDataSetChanged();

        // 更新其他数据项
        UserModel userModel = AgentSharedPreferences.getUserInfo(getActivity());
        // Reading again here means a change of current student made elsewhere is picked up on the
        // next refresh, without rebuilding the view.
        currentStuent = AgentSharedPreferences.getCurrentStudent(getActivity(), userModel.getUserId());
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("studentId", currentStuent.getStudentId());

        HttpUtils.postForm("http://pay.school.example/mobile/getUserItems", postMap, new GetListDataResponseHandler(getActivity(), true));
    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListItemClick(View view, int position) {
        // The click position is used directly as an index into the adapter's list, so both extras
        // come from the same entry.
        Intent intent = new Intent(getActivity(), CustomPayActivity.class);
        intent.putExtra("defineId", getDataList().get(position).getId());
        intent.putExtra("name", getDataList().get(position).getName());
        getActivity().startActivity(intent);
    }

    @Override
    public void onListItemLongClick(View view, int position) {

    }

    public List<CustomPayModel> getDataList() {
        return this.adapter.getDataList();
    }

    private class GetListDataResponseHandler extends JsonResponseListener {

        public GetListDataResponseHandler(Context context, boolean statusDialog) {
            super(context, statusDialog);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            // "00" fills the list, "01" shows the message and sends the user to login, and any
            // other code only shows the message.
            if ("00".equals(HttpUtils.getResultCode(response))) {
                // Only the presence of "data" is checked here. A null "data" empties the list
                // through onUpdate(null).
                if (response.getJSONObject("data") != null) {
                    CustomPayModel[] resultList = HttpUtils.getResult(response.getJSONObject("data"), CustomPayModel[].class, "items");
                    onUpdate(resultList);
                } else {
                    onUpdate(null);
                }
            } else if ("01".equals(HttpUtils.getResultCode(response))) {
                getActivity().showToast(HttpUtils.getResultMessage(response));
                getActivity().toLogin();
            } else {
                getActivity().showToast(HttpUtils.getResultMessage(response));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Runs after the base listener's error handling. The list was already cleared at the
            // start of the refresh, so it stays empty.
            getActivity().showToast(R.string.common_network_unreachable);
        }
    }
}
