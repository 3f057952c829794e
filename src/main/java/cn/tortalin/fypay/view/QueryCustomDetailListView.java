/*
 * Shows one custom bill's detail: a header with the date, student, pay way and total, above a list
 * of fee items. The constructor turns off pull-refresh and load-more, then inflates and binds the
 * header, so the list is filled only when onRefreshing runs. onRefreshing posts the stored billNo,
 * so setBillNo must be called before it. The response handler converts each returned item into a
 * QueryDetailModel for the shared detail adapter, then fills the header from the bill object in
 * the same response.
 */
package cn.tortalin.fypay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.adapter.QueryNormalDetailListAdapter;
import cn.tortalin.fypay.base.view.BaseListView;
import cn.tortalin.fypay.base.view.DividerDecoration;
import cn.tortalin.fypay.model.QueryCustomItemModel;
import cn.tortalin.fypay.model.QueryCustomModel;
import cn.tortalin.fypay.model.QueryDetailModel;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class QueryCustomDetailListView extends BaseListView<QueryDetailModel> {

    @BindView(R.id.header_query_normal_detail_txt_date)
    protected TextView header_query_normal_detail_txt_date;
    @BindView(R.id.header_query_normal_detail_txt_student_id)
    protected TextView header_query_normal_detail_txt_student_id;
    @BindView(R.id.header_query_normal_detail_txt_student_name)
    protected TextView header_query_normal_detail_txt_student_name;
    @BindView(R.id.header_query_normal_detail_txt_payway)
    protected TextView header_query_normal_detail_txt_payway;
    @BindView(R.id.header_query_normal_detail_txt_total)
    protected TextView header_query_normal_detail_txt_total;

    /**
     * Bill number sent as the only request parameter. It stays null until setBillNo is called, and
     * in that case null is put into the form map.
     */
    private String billNo = null;

    public QueryCustomDetailListView(LRecyclerView mRecyclerView, Context context) {
        super(mRecyclerView, context);

        // Both gestures are off because the whole detail arrives in one request with no paging,
        // which is why onLoadingMore is empty.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity())
                .setColorResource(R.color.common_content_bg)
                .build());

        // The header is inflated without a parent and bound before addHeaderView, so the five
        // header fields are non-null once the constructor returns.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_query_normal_detail, null);
        ButterKnife.bind(QueryCustomDetailListView.this, headerView);
        mLRecyclerViewAdapter.addHeaderView(headerView);
    }

    public void setAdapter() {
        adapter = new QueryNormalDetailListAdapter(mContext);
    }

    /**
     * The true flag asks the listener to show loading, since this is the only request the screen
     * makes.
     */
    public void onRefreshing() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("billNo", billNo);
        HttpUtils.postForm("https://pay.school.example/mobile/getCustomBillInfo", params, new GetListDataResponseHandler(getActivity(), true));
    }

    public void onLoadingMore() {

    }

    public void onListItemClick(View view, int position) {
    }

    public void onListItemLongClick(View view, int position) {

    }

    public List getDataList() {
        return adapter.getDataList();
    }

    private class GetListDataResponseHandler extends JsonResponseListener {

        public GetListDataResponseHandler(Context context, boolean showLoading) {
            super(context, showLoading);
        }

        /**
         * Result code "00" fills both the list and the header. Code "01" shows the server message
         * and sends the user to login. Any other code only shows the message.
         */
        @Override
        public void onNext(JSONObject jsonObject) {
            super.onNext(jsonObject);
            if ("00".equals(HttpUtils.getResultCode(jsonObject))) {
                // The item array ("list") and the bill object ("bill") are both read from the same
                // "data" object of the response.
                QueryCustomItemModel[] resultList = HttpUtils.getResult(jsonObject.getJSONObject("data"), QueryCustomItemModel[].class, "list");
                QueryCustomModel detail = HttpUtils.getResult(jsonObject.getJSONObject("data"), QueryCustomModel.class, "bill");
                
                // Items are copied into QueryDetailModel so the normal-detail adapter can render
                // them. Each row keeps only the name nested under the item's value and the item's
                // value amount. For example, 3 items give 3 rows in the same order.
                QueryDetailModel[] list = new QueryDetailModel[resultList.length];
                for (int i = 0; i < resultList.length; i++) {
                    QueryDetailModel model = new QueryDetailModel();
                    model.setName(resultList[i].getValue().getName());
                    model.setPrice(resultList[i].getItemValue());
                    list[i] = model;
                }
                
                QueryCustomDetailListView.this.onUpdate(list);
                
                // createDate is parsed as a long of epoch milliseconds, then shown as yyyy-MM-dd
                // HH:mm in the device's default time zone.
                header_query_normal_detail_txt_date.setText(formatDate(Long.valueOf(detail.getCreateDate())));
                header_query_normal_detail_txt_student_id.setText(detail.getStudentId());
                header_query_normal_detail_txt_student_name.setText(detail.getStudentName());
                header_query_normal_detail_txt_total.setText(detail.getAmount());
                header_query_normal_detail_txt_payway.setText(detail.getPayWayName());
            } else if ("01".equals(HttpUtils.getResultCode(jsonObject))) {
                getActivity().showToast(HttpUtils.getResultMessage(jsonObject));
                getActivity().toLogin();
            } else {
                getActivity().showToast(HttpUtils.getResultMessage(jsonObject));
            }
        }

        /**
         * Only the base listener's error handling runs; no list or header state is reset here.
         */
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * calls. The Long is formatted as a Number of epoch milliseconds.
     */
    private String formatDate(Long longDate) {
        SimpleDateFormat formater = new SimpleDateFormat();
        formater.applyPattern("yyyy-MM-dd HH:mm");
        return formater.format(longDate);
    }
}
