/*
 * Wraps an LRecyclerView with pull-to-refresh, load-more paging and item click forwarding, and
 * leaves data loading and click handling to subclasses. The constructor calls setAdapter, which
 * must fill the adapter field, and then init wraps that adapter and wires the listeners. Refresh
 * and load-more callbacks set the isRefresh and hasMoreData flags before they call onRefreshing or
 * onLoadingMore. The subclass later passes each fetched page to onUpdate, which uses those flags
 * to replace or append rows and to decide whether more pages exist. The context must be a
 * BaseActivity, because getActivity casts it.
 */
package cn.tortalin.fypay.base.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.tortalin.fypay.base.activity.BaseActivity;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView + 上拉加载，下拉刷新，点击事件
 */
public abstract class BaseListView<T> {
	protected LRecyclerView mRecyclerView = null;
	protected BaseListAdapter adapter = null;
	protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;
	/**
	 * Expected page size. A page shorter than this marks the end of the data, and fewer rows than
	 * this in the adapter stops load-more.
	 */
	protected static final int REQUEST_COUNT = 10;
	/**
	 * Cleared by onUpdate when a page comes back empty or short, and reset to true on every
	 * refresh.
	 */
	protected boolean hasMoreData = true;
	/**
	 * True when the pending request replaces the list and false when it appends a page. onUpdate
	 * reads it to choose between the two.
	 */
	protected boolean isRefresh = true;
	protected Context mContext;

	public BaseListView(LRecyclerView recyclerView, Context context) {
		this.mContext = context;
		this.mRecyclerView = recyclerView;
		// The order matters: init wraps whatever adapter setAdapter assigned, so the field must be
		// set first.
		setAdapter();
		init();
	}

	public abstract void setAdapter();

	public void init() {
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setRefreshProgressStyle(22);

		mRecyclerView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				hasMoreData = true;
				onRefreshing();
			}
		});

		mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Ignores a load-more trigger while the footer still shows Loading, so a second
				// request does not start while one is pending.
				LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
				if (state == LoadingFooter.State.Loading) {
					return;
				}

				// Fewer rows than REQUEST_COUNT means even the first page was short, so the footer
				// goes straight to TheEnd. For example, 7 rows ends paging, while 10 rows with
				// hasMoreData true starts a load.
				if (adapter.getItemCount() < REQUEST_COUNT) {
					// the end
					RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
				} else if (!hasMoreData) {
					RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
				} else {
					// loading
					RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
					// Marks the coming onUpdate call as an append rather than a replace.
					isRefresh = false;
					onLoadingMore();
				}
			}
		});

		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				onListItemClick(view, position);
			}
		});

		mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public void onItemLongClick(View view, int position) {
				onListItemLongClick(view, position);
			}
		});
	}

	public void notifyDataSetChanged() {
		mLRecyclerViewAdapter.notifyDataSetChanged();
	}

	public abstract void onListItemClick(View view, int position);

	public abstract void onListItemLongClick(View view, int position);

	public abstract void onRefreshing();

	public abstract void onLoadingMore();

	/**
	 * Applies one fetched page. A null or empty page ends paging and, on refresh, empties the
	 * list. Otherwise the page replaces the rows on refresh or is appended after a load-more. Both
	 * paths stop the refresh animation and reset the footer to Normal.
	 */
	public void onUpdate(T[] resultList) {
		// Skips the update when the host activity is gone or finishing, because its views may
		// already be torn down.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		if (resultList == null || resultList.length == 0) {
			hasMoreData = false;

			if (isRefresh) {
				adapter.clear();
				notifyDataSetChanged();
			}

			mRecyclerView.refreshComplete();
			RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
			return;
		} else {
			// A short page is taken as the last one. For example, 4 items when 10 were requested
			// means the next load-more shows TheEnd.
			if (resultList.length < REQUEST_COUNT) {
				hasMoreData = false;
			}

			List<T> list = Arrays.asList(resultList);
			if (isRefresh) {
				adapter.clear();
			}

			adapter.addAll(list);
			notifyDataSetChanged();
			mRecyclerView.refreshComplete();

			RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
		}
	}

	/**
	 * Footer click handler. It forces the Loading state and requests the next page without the
	 * state checks that onLoadMore applies.
	 */
	protected View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
			isRefresh = false;
			onLoadingMore();
		}
	};

	public BaseActivity getActivity() {
		return (BaseActivity) mContext;
	}

	/**
	 * Starts a refresh from code: it resets both flags, shows the refresh indicator and calls
	 * onRefreshing.
	 */
	public void forceRefresh() {
		isRefresh = true;
		hasMoreData = true;
		mRecyclerView.forceToRefresh();
		onRefreshing();
	}

}
