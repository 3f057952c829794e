/*
 * Shows QueryCustomModel search results in a RecyclerView, one row per list entry.
 * onCreateViewHolder inflates the shared query row layout into a ViewHolder that caches its views.
 * onBindViewHolder fills those views from the entry at the bound position, numbering rows from one
 * and turning the stored creation time into a date. The data list and context come from
 * BaseListAdapter, and getItem reads an entry back by the same position.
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
import cn.tortalin.fypay.model.QueryCustomModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 查询表项目订单搜索结果Adapter
 */
public class QueryCustomListAdapter extends BaseListAdapter<QueryCustomModel> {

	/**
	 * Built once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater mLayoutInflater;

	public QueryCustomListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	private QueryCustomModel currentItem = null;

	public QueryCustomModel getItem(int position) {
		return getDataList().get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false for attachToRoot lets the parent supply layout params while RecyclerView
		// attaches the row itself.
		return new ViewHolder(mLayoutInflater.inflate(R.layout.list_item_query, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		QueryCustomModel item = mDataList.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;
		// Addition runs before string concatenation, so position 0 shows "1", not "01".
		viewHolder.txtItemId.setText(position + 1 + "");
		viewHolder.txtItemTime.setText(formatDate(item.getCreateDate()));
		viewHolder.txtItemName.setText(item.getStudentName());
		viewHolder.txtItemSid.setText(item.getStudentId());
		viewHolder.txtItemWay.setText(item.getPayWayName());
		viewHolder.txtItemPrice.setText(item.getAmount());
	}

	/**
	 * Looks up each row view once at inflation, so rebinding a recycled row only sets text.
	 */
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
	 * Treats the value as milliseconds since the epoch and formats it as year-month-day in the
	 * default time zone; for example, 86400000 becomes 1970-01-02 under UTC.
	 */
	private String formatDate(long longDate) {
		Date temp = new Date(longDate);
		SimpleDateFormat formater = new SimpleDateFormat();
		formater.applyPattern("yyyy-MM-dd");
		return formater.format(temp);
	}
}
