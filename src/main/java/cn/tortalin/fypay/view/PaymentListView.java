/*
 * Shows the general payment items for the current student in one chosen interval. Each refresh
 * clears the list, posts a SumEvent, and sends studentId plus the selected interval under
 * "jiaofeiqujian". One response carries both the interval choices and the pay group. The handler
 * passes the choices to setIntervalItems, marks default selections on the items, fills the
 * adapter, and posts a SumEvent so GeneralPayActivity can recompute its total. The interval dialog
 * changes the interval and reloads.
 */
package cn.tortalin.fypay.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.GeneralPayActivity;
import cn.tortalin.fypay.adapter.PaymentListAdapter;
import cn.tortalin.fypay.base.view.BaseListView;
import cn.tortalin.fypay.base.view.DividerDecoration;
import cn.tortalin.fypay.model.PaymentIntervalModel;
import cn.tortalin.fypay.model.PaymentModel;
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

public class PaymentListView extends BaseListView<PaymentModel> {

    /**
     * Empty on the first refresh, so the first request carries an empty value. The reply then
     * supplies the choices and selects the first one, but no second request follows from that.
     */
    private String interval = "";

    private TextView    txtInterval   = null;

    /**
     * Dialog choices, filled once from the first response that has any.
     */
    private List<CustomListItem>    intervalItemList = new ArrayList<>();

    /**
     * Read only in the constructor. A user and a current student must already be stored before
     * this view is built.
     */
    private StudentModel currentStuent = null;

    public PaymentListView(LRecyclerView recyclerView, Context cxt) {
        super(recyclerView, cxt);

        UserModel userModel = AgentSharedPreferences.getUserInfo(getActivity());
        currentStuent = AgentSharedPreferences.getCurrentStudent(getActivity(), userModel.getUserId());
        // The list loads only when onRefreshing is called, by the host or by a dialog pick.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity()).setColorResource(R.color.common_content_bg).build());
    }

    @Override
    public void setAdapter() {
        this.adapter = new PaymentListAdapter(mContext);
    }

    @Override
    public void onRefreshing() {
        adapter.clear();
        notifyDataSetChanged();

        // 通知总金额要置0
        AppApplication.get().getEventBus().post(new GeneralPayActivity.SumEvent());

        // 更新其他数据项
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("studentId", currentStuent.getStudentId());
        postMap.put("jiaofeiqujian", interval);

        HttpUtils.postForm("http://pay.school.example/mobile/payment", postMap, new GetListDataResponseHandler(getActivity(), true));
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
     * Called on every "00" response that has "data", but only the first non-empty array is
     * applied. For example, a first response with [A, B] selects A, and a later response with [C]
     * is ignored. txtInterval must be set through setTxtInterval before that first response,
     * because it is written here.
     */
    private void setIntervalItems(PaymentIntervalModel[] intervalList) {
        if (intervalItemList.size() == 0 && intervalList != null && intervalList.length > 0) {
            intervalItemList.clear();
            for (int i = 0; i < intervalList.length; i++) {
                intervalItemList.add(new CustomListItem(intervalList[i].getName(), intervalList[i].getId()));
            }
            txtInterval.setText(intervalItemList.get(0).getName());
            PaymentListView.this.interval = intervalItemList.get(0).getId();
        }
    }

    /**
     * A pick stores the chosen id, shows its name and calls onRefreshing, so the items and the
     * total reload for that interval.
     */
    public void showIntervalDialog() {
        CustomListDialog customListDialog = new CustomListDialog(getActivity());
        customListDialog.init(intervalItemList, new CustomListDialog.OnListItemClickListener() {
            @Override
            public void onItemClick(CustomListItem item) {
                PaymentListView.this.interval = item.getId();
                PaymentListView.this.txtInterval.setText(item.getName());
                PaymentListView.this.onRefreshing();
            }
        });
        customListDialog.show();
    }

    public List getDataList() {
        return this.adapter.getDataList();
    }

    private class GetListDataResponseHandler extends JsonResponseListener {

        public GetListDataResponseHandler(Context context, boolean statusDialog) {
            super(context, statusDialog);
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            if ("00".equals(HttpUtils.getResultCode(response))) {
                // The interval choices are read before the items, so the label and the interval
                // are set even when "payGroup" turns out to be absent.
                if (response.getJSONObject("data") != null) {
                    // 要读取间歇
                    PaymentIntervalModel[] intervalList = HttpUtils.getResult(response.getJSONObject("data"), PaymentIntervalModel[].class, "jiaofeiqujian");
                    setIntervalItems(intervalList);
                }

                if (response.getJSONObject("data") != null && response.getJSONObject("data").getJSONObject("payGroup") != null) {
                    PaymentModel[] resultList = HttpUtils.getResult(response.getJSONObject("data").getJSONObject("payGroup"), PaymentModel[].class, "payItemList");
                    // 第一次获取缺省项目
                    for (int i = 0; i < resultList.length; i++) {
                        if ("1".equals(resultList[i].getPayItemMustBuy())) {
                            // 必选项
                            resultList[i].setSelected("true");
                        }
                        if ("true".equals(resultList[i].getHasList())) {
                            // 默认选中第一项
                            resultList[i].getItemList().get(0).setSelected("true");
                        }
                    }
                    // Posting SumEvent after onUpdate lets the total be computed from the items
                    // with their defaults already applied.
                    onUpdate(resultList);
                    // 要通知总金额更新
                    AppApplication.get().getEventBus().post(new GeneralPayActivity.SumEvent());
                } else {
                    // Without "payGroup" the list is emptied and no SumEvent is posted. Any
                    // interval choices in "data" were still applied above.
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
            // Runs after the base listener's error handling. The list stays cleared from the start
            // of the refresh.
            getActivity().showToast(R.string.common_network_unreachable);
        }
    }
}
