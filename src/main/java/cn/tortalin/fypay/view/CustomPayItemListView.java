/*
 * Shows the custom pay items for the current student under one chosen interval and one defineId,
 * fetched in a single request with no paging. The student is read from shared preferences once, in
 * the constructor, while interval and defineId are plain fields that onRefreshing sends as they
 * stand. setIntervalItems fills the interval choices and preselects the first one.
 * showIntervalDialog lets the user switch interval and then reloads. The response handler pushes
 * results into the adapter and posts a SumEvent so CustomPayActivity can recompute its total.
 */
package cn.tortalin.fypay.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.CustomPayActivity;
import cn.tortalin.fypay.adapter.CustomPayItemListAdapter;
import cn.tortalin.fypay.base.view.BaseListView;
import cn.tortalin.fypay.base.view.DividerDecoration;
import cn.tortalin.fypay.model.CustomPayItemModel;
import cn.tortalin.fypay.model.PaymentIntervalModel;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.AppApplication;
import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.views.CustomListDialog;
import net.velbelix.android.views.CustomListItem;

public class CustomPayItemListView extends BaseListView<CustomPayItemModel> {

    /**
     * Sent as "payYear". It stays empty until setIntervalItems or a dialog pick sets it, so a
     * refresh before either of those sends an empty string.
     */
    private String      interval      = "";
    /**
     * Sent with every refresh. Only setDefineId changes it, so the host must set it before the
     * first onRefreshing.
     */
    private String      defineId      = "";

    private TextView    txtInterval   = null;

    /**
     * Choices offered by the interval dialog. setIntervalItems fills it once, and nothing in this
     * class clears it afterwards.
     */
    private List<CustomListItem>    intervalItemList = new ArrayList<>();

    /**
     * Read only in the constructor, so a later change of the stored current student is not seen by
     * this view.
     */
    private StudentModel    currentStuent = null;

    public CustomPayItemListView(LRecyclerView recyclerView, Context cxt) {
        super(recyclerView, cxt);
        // Both lookups are dereferenced at once, so a user and a current student must already be
        // stored before this view is built.
        UserModel userModel = AgentSharedPreferences.getUserInfo(getActivity());
        currentStuent = AgentSharedPreferences.getCurrentStudent(getActivity(), userModel.getUserId());
        // Pull-to-refresh and load-more are off, so the list loads only when onRefreshing is
        // called explicitly.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity()).setColorResource(R.color.common_content_bg).build());
    }

    @Override
    public void setAdapter() {
        this.adapter = new CustomPayItemListAdapter(mContext);
    }

    @Override
    public void onRefreshing() {
        // Clearing before the request means a failed request leaves an empty list, not items from
        // the previous interval.
        adapter.clear();
        notifyDataSetChanged();
        // 通知总金额要置0
        AppApplication.get().getEventBus().post(new CustomPayActivity.SumEvent());
        // 更新其他数据项
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("studentId", currentStuent.getStudentId());
        postMap.put("payYear", interval);
        postMap.put("defineId", defineId);

        // Each refresh creates a new handler, and results arrive later in its onNext.
        HttpUtils.postForm("http://pay.school.example/mobile/customItem", postMap, new GetListDataResponseHandler(getActivity(), true));
    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListItemClick(View view, int position) {

    }

    @Override
    public void onListItemLongClick(View view, int position) {

    }

    public TextView getTxtInterval() {
        return txtInterval;
    }

    public String getIntervalId() {
        return interval;
    }

    public void setTxtInterval(TextView txtInterval) {
        this.txtInterval = txtInterval;
    }

    /**
     * Only the first non-empty array takes effect, because of the guard on intervalItemList. For
     * example, a call with [A, B] and then one with [C] leaves the choices at A, B and the
     * interval at A's id. A null or empty array changes nothing. txtInterval must be set
     * beforehand because it is written here. This method does not start a refresh.
     */
    public void setIntervalItems(PaymentIntervalModel[] intervalList) {
        if (intervalItemList.size() == 0 && intervalList != null && intervalList.length > 0) {
            intervalItemList.clear();
            for (int i = 0; i < intervalList.length; i++) {
                intervalItemList.add(new CustomListItem(intervalList[i].getName(), intervalList[i].getId()));
            }
            txtInterval.setText(intervalItemList.get(0).getName());
            CustomPayItemListView.this.interval = intervalItemList.get(0).getId();
        }
    }

    /**
     * A new dialog is built on each call from intervalItemList. A pick stores the item's id, shows
     * its name, and calls onRefreshing, so the list and the total reload for that interval.
     */
    public void showIntervalDialog() {
        CustomListDialog customListDialog = new CustomListDialog(getActivity());
        customListDialog.init(intervalItemList, new CustomListDialog.OnListItemClickListener() {
            @Override
            public void onItemClick(CustomListItem item) {
                CustomPayItemListView.this.interval = item.getId();
                CustomPayItemListView.this.txtInterval.setText(item.getName());
                CustomPayItemListView.this.onRefreshing();
            }
        });
        customListDialog.show();
    }

    public String getDefineId() {
        return defineId;
    }

    public void setDefineId(String defineId) {
        this.defineId = defineId;
    }

    /**
     * Returns a raw List straight from the adapter, so callers must cast the elements.
     */
    public List getDataList() {
        return this.adapter.getDataList();
    }

    /**
     * Routes on the server result code. "00" loads the list, "01" shows the message and sends the
     * user to login, and any other code only shows the message.
     */
    private class GetListDataResponseHandler extends JsonResponseListener {

        public GetListDataResponseHandler(Context context, boolean statusDialog) {
            super(context, statusDialog);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            if ("00".equals(HttpUtils.getResultCode(response))) {
                // If "list" is missing, onUpdate(null) runs and no SumEvent is posted. The total
                // was already reset when the refresh began.
                if (response.getJSONObject("data").getJSONArray("list") != null) {
                    CustomPayItemModel[] resultList = HttpUtils.getResult(response.getJSONObject("data"), CustomPayItemModel[].class, "list");
                    onUpdate(resultList);
                    // 要通知总金额更新
                    AppApplication.get().getEventBus().post(new CustomPayActivity.SumEvent());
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
            // Runs after the base listener's own error handling. The list stays empty because it
            // was cleared before the request.
            getActivity().showToast(R.string.common_network_unreachable);
        }
    }
}
