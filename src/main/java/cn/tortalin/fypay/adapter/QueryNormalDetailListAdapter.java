/*
 * Lists the fee lines of one ordinary order in a RecyclerView, each row showing a running number,
 * the line's name and its price. onCreateViewHolder inflates the detail row layout into a
 * ViewHolder that caches the three text views. onBindViewHolder then copies the entry at the bound
 * position, from the list held by BaseListAdapter, into those views.
 */
package cn.tortalin.fypay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.view.BaseListAdapter;
import cn.tortalin.fypay.model.QueryDetailModel;

/**
 * 查询普通订单的费用明细Adapter
 */
public class QueryNormalDetailListAdapter extends BaseListAdapter<QueryDetailModel> {

    private LayoutInflater mLayoutInflater;

    public QueryNormalDetailListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the parent supplies layout params and RecyclerView attaches the
        // row itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.list_item_query_normal_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueryDetailModel item = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Rows are numbered from one, so position 0 shows "1".
        viewHolder.txtNo.setText(String.valueOf(position + 1));
        viewHolder.txtPaymentName.setText(item.getName());
        viewHolder.txtPaymentValue.setText(item.getPrice());
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtNo;

        private TextView txtPaymentName;

        private TextView txtPaymentValue;

        /**
         * Resolves the three views once per inflated row; if an ID is absent from
         * list_item_query_normal_detail, findViewById returns null for that field.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txtNo = (TextView) itemView.findViewById(R.id.list_item_query_normal_detail_txt_no);
            txtPaymentName = (TextView) itemView.findViewById(R.id.list_item_query_normal_detail_name);
            txtPaymentValue = (TextView) itemView.findViewById(R.id.list_item_query_normal_detail_value);
        }
    }

}
