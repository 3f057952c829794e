/*
 * Shows one payment record's detail: a header with the date, student id and name, pay way and
 * amount, above a list of fee items. Paging and pull-refresh are off, and onRefreshing makes a
 * single request keyed by the stored caiwuid, so setCaiwuid must be called first. On success the
 * "jfx" array goes straight to the adapter. The header is filled from fields of the "caiwuzhubiao"
 * object, and the numeric "luruqufen" value selects one of four fixed labels.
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
import cn.tortalin.fypay.model.QueryDetailModel;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class QueryNormalDetailListView extends BaseListView<QueryDetailModel> {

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
     * Record key sent as the only request parameter. It stays null until setCaiwuid is called.
     */
    private String caiwuid = null;

    public QueryNormalDetailListView(LRecyclerView mRecyclerView, Context context) {
        super(mRecyclerView, context);

        // Both gestures are off because one request returns the whole record, which leaves
        // onLoadingMore empty.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity())
                .setColorResource(R.color.common_content_bg)
                .build());
        
        // The header is inflated without a parent and bound before addHeaderView, so the five
        // header fields exist before any response arrives.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_query_normal_detail, null);
        ButterKnife.bind(QueryNormalDetailListView.this, headerView);
        mLRecyclerViewAdapter.addHeaderView(headerView);
    }

    public void setAdapter() {
        adapter = new QueryNormalDetailListAdapter(mContext);
    }

    public void onRefreshing() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("caiwuid", caiwuid);
        // The true flag asks the listener to show loading for this single request.
        HttpUtils.postForm("https://pay.school.example/mobile/getPayDetail", params, new GetListDataResponseHandler(getActivity(), true));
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
         * Code "00" fills the list and the header. Code "01" shows the server message and sends
         * the user to login. Other codes only show the message.
         */
        @Override
        public void onNext(JSONObject jsonObject) {
            super.onNext(jsonObject);
            if ("00".equals(HttpUtils.getResultCode(jsonObject))) {
                // The "jfx" entries already deserialize to QueryDetailModel, so unlike the custom
                // detail view no per-item conversion is needed.
                QueryDetailModel[] resultList = HttpUtils.getResult(jsonObject.getJSONObject("data"), QueryDetailModel[].class, "jfx");
                QueryNormalDetailListView.this.onUpdate(resultList);
                
                // chuangjianriqi is read as a long of epoch milliseconds and shown as yyyy-MM-dd
                // HH:mm through formatDate.
                header_query_normal_detail_txt_date.setText(formatDate(jsonObject.getJSONObject("data").getJSONObject("caiwuzhubiao").getLong("chuangjianriqi")));
                header_query_normal_detail_txt_student_id.setText(jsonObject.getJSONObject("data").getJSONObject("caiwuzhubiao").getString("xueshengid"));
                header_query_normal_detail_txt_student_name.setText(jsonObject.getJSONObject("data").getJSONObject("caiwuzhubiao").getString("xueshengxingming"));
                header_query_normal_detail_txt_total.setText(jsonObject.getJSONObject("data").getJSONObject("caiwuzhubiao").getString("yingjiaofeijine"));
                
                // The value is read as a string and parsed as a float, so "1" and "1.0" both match
                // the first case. Any value other than 1, 2 or 3 gets the last label.
                String payway = jsonObject.getJSONObject("data").getJSONObject("caiwuzhubiao").getString("luruqufen");
                if (Float.valueOf(payway) == 1f) {
                    header_query_normal_detail_txt_payway.setText("财务");
                } else if (Float.valueOf(payway) == 2f) {
                    header_query_normal_detail_txt_payway.setText("网页缴费");
                } else if (Float.valueOf(payway) == 3f) {
                    header_query_normal_detail_txt_payway.setText("手机缴费");
                } else {
                    header_query_normal_detail_txt_payway.setText("线下缴费");
                }
            } else if ("01".equals(HttpUtils.getResultCode(jsonObject))) {
                getActivity().showToast(HttpUtils.getResultMessage(jsonObject));
                getActivity().toLogin();
            } else {
                getActivity().showToast(HttpUtils.getResultMessage(jsonObject));
            }
        }

        /**
         * Only the base listener's error handling runs; the header and list keep whatever they
         * showed before.
         */
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    public String getCaiwuid() {
        return caiwuid;
    }

    public void setCaiwuid(String caiwuid) {
        this.caiwuid = caiwuid;
    }

    /**
     * A new SimpleDateFormat is built on each call, in the default locale and time zone, so no
     * formatter instance is shared.
     */
    private String formatDate(Long longDate) {
        SimpleDateFormat formater = new SimpleDateFormat();
        formater.applyPattern("yyyy-MM-dd HH:mm");
        return formater.format(longDate);
    }
}
