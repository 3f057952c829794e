/*
 * Shows QueryNormalModel order search results in a RecyclerView, using the same row layout as the
 * custom-order results. onCreateViewHolder inflates a row into a ViewHolder that caches its views.
 * onBindViewHolder fills them from the entry at the bound position: it numbers rows from one,
 * converts the creation-time string to a date and turns the numeric getLuruqufen code into a
 * payment channel label. getItem reads entries back by position from the list kept by
 * BaseListAdapter.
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
import cn.tortalin.fypay.model.QueryNormalModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 查询普通订单搜索结果Adapter
 */
public class QueryNormalListAdapter extends BaseListAdapter<QueryNormalModel> {

	private LayoutInflater mLayoutInflater;

	public QueryNormalListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	private QueryNormalModel currentItem = null;

	public QueryNormalModel getItem(int position) {
		return getDataList().get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mLayoutInflater.inflate(R.layout.list_item_query, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		QueryNormalModel item = mDataList.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;
		// Addition runs first, so position 0 displays "1".
		viewHolder.txtItemId.setText(position + 1 + "");
		viewHolder.txtItemTime.setText(formatDate(item.getChuangjianriqi()));
		viewHolder.txtItemName.setText(item.getXueshengxingming());
		viewHolder.txtItemSid.setText(item.getXueshengid());

        // Codes 1, 2 and 3 map to the finance, web payment and mobile payment labels; every other
        // value, including 0 or a negative number, falls through to the offline payment label.
        if(item.getLuruqufen() == 1){
        	viewHolder.txtItemWay.setText("财务");
        } else if(item.getLuruqufen() == 2) {
			viewHolder.txtItemWay.setText("网页缴费");
        } else if(item.getLuruqufen() == 3) {
		    viewHolder.txtItemWay.setText("手机缴费");
        } else {
			viewHolder.txtItemWay.setText("线下缴费");
        }

		viewHolder.txtItemPrice.setText(item.getYingjiaofeijine());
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

	/**
	 * Takes the time as a string of epoch milliseconds; null, the literal text "null" and the
	 * empty string all yield the unknown label instead of being parsed.
	 */
	private String formatDate(String longDate) {
		String s = "";
		if (longDate==null || "null".equals(longDate) || "".equals(longDate))
			s = "未知";
		else{
			// Any other non-numeric text makes Long.parseLong throw NumberFormatException, which
			// is not caught here; a valid value such as "86400000" formats to 1970-01-02 under
			// UTC.
			Date temp = new Date(Long.parseLong(longDate));
			SimpleDateFormat formater = new SimpleDateFormat();
			formater.applyPattern("yyyy-MM-dd");
			s = formater.format(temp);
		}
		return s;
	}
}
