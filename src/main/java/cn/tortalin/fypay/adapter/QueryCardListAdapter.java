/*
 * Shows query records in rows. Each row has a 1-based index, the riqi field, the name, the student
 * id, a label derived from the payway code, and the amount; the trailing "more" icon is always
 * hidden. getItem gives callers the record at a given position.
 */
package cn.tortalin.fypay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.view.BaseListAdapter;
import cn.tortalin.fypay.model.QueryCardModel;

public class QueryCardListAdapter extends BaseListAdapter<QueryCardModel> {

    private QueryCardModel currentItem = null;

    private LayoutInflater mLayoutInflater;

    public QueryCardListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * Reads through getDataList(), so the position must be within the list's size.
     */
    public QueryCardModel getItem(int position) {
        return getDataList().get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.list_item_query, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QueryCardModel model = mDataList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // Position 0 is shown as "1". Concatenating with "" makes a String, so the CharSequence
        // overload of setText is used instead of setText(int), which would look the number up as a
        // resource id.
        holder.txtItemId.setText("" + (position + 1));
        holder.txtItemTime.setText(model.getRiqi());
        holder.txtItemName.setText(model.getName());
        holder.txtItemSid.setText(model.getStudentId());

        // Codes 0 and 1 map to the same label, 2 and 3 each have their own, and any other code
        // shows blank text so a recycled row does not keep a previous label.
        switch (model.getPayway()) {
            case 0:
                holder.txtItemWay.setText("招商银行");
                break;
            case 1:
                holder.txtItemWay.setText("招商银行");
                break;
            case 2:
                holder.txtItemWay.setText("微信支付");
                break;
            case 3:
                holder.txtItemWay.setText("支付宝支付");
                break;
            default:
                holder.txtItemWay.setText("");
                break;
        }
        holder.txtItemPrice.setText(model.getAmount());
        // INVISIBLE rather than GONE keeps the icon's space in the row layout.
        holder.imgItemMore.setVisibility(View.INVISIBLE);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtItemId;
        private TextView txtItemTime;
        private TextView txtItemName;
        private TextView txtItemSid;
        private TextView txtItemWay;
        private TextView txtItemPrice;
        private ImageView imgItemMore;

        public ViewHolder(View itemView) {
            super(itemView);
            txtItemId = (TextView) itemView.findViewById(R.id.activity_query_item_txt_id);
            txtItemTime = (TextView) itemView.findViewById(R.id.activity_query_item_txt_time);
            txtItemName = (TextView) itemView.findViewById(R.id.activity_query_item_txt_name);
            txtItemSid = (TextView) itemView.findViewById(R.id.activity_query_item_txt_sid);
            txtItemWay = (TextView) itemView.findViewById(R.id.activity_query_item_txt_way);
            txtItemPrice = (TextView) itemView.findViewById(R.id.activity_query_item_txt_price);
            imgItemMore = (ImageView) itemView.findViewById(R.id.activity_query_item_img_more);
        }
    }

}
