/*
 * Keeps a RecyclerView adapter's rows in one mutable list, and the item count is that list's size.
 * addAll and clear do not notify the view, so the caller must call a notify method afterwards.
 */
package cn.tortalin.fypay.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView 数据适配器基类；数据变化后由调用方通知刷新
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected Context mContext;
	protected List<T> mDataList = new ArrayList<>();

	/**
	 * Returns the live list, so changes made through it also need a notify call.
	 */
	public List<T> getDataList() {
		return mDataList;
	}

	public void addAll(Collection<T> list) {
		mDataList.addAll(list);
	}

	public void clear() {
		mDataList.clear();
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}
}
