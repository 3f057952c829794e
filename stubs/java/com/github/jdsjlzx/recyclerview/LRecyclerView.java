// Stand-in for the LRecyclerView library's LRecyclerView: a small working replacement
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.view.LoadingFooter;

/**
 * A RecyclerView with pull-down refresh at the top (a text indicator drawn over the list)
 * and load-more when scrolled down to the end (a footer row from LoadingFooter).
 */
public class LRecyclerView extends RecyclerView {
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LoadingFooter mLoadingFooter;
    private Paint mIndicatorPaint;
    private float mPullDistance;
    private float mDownY;
    private boolean mDownAtTop;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mPullDistance = 60 * density;
        mLoadingFooter = new LoadingFooter(context);
        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setColor(Color.GRAY);
        mIndicatorPaint.setTextSize(14 * density);
        mIndicatorPaint.setTextAlign(Paint.Align.CENTER);
    }

    public LoadingFooter getLoadingFooter() {
        return mLoadingFooter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        updateFooter();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        invalidate();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        updateFooter();
    }

    // a single indicator look
    public void setRefreshProgressStyle(int style) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    // shows the refreshing state only: the caller starts the load itself
    public void forceToRefresh() {
        setRefreshing(true);
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    private void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    private void updateFooter() {
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).setFooterView(mLoadMoreEnabled ? mLoadingFooter : null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                if (mPullRefreshEnabled && !mRefreshing && mRefreshListener != null && mDownAtTop
                        && !canScrollVertically(-1) && ev.getY() - mDownY > mPullDistance) {
                    setRefreshing(true);
                    mRefreshListener.onRefresh();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && mLoadMoreEnabled && !mRefreshing && mLoadMoreListener != null && !canScrollVertically(1)) {
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPullRefreshEnabled && mRefreshing) {
            canvas.drawText("正在刷新...", getWidth() / 2f, mIndicatorPaint.getTextSize() * 1.5f, mIndicatorPaint);
        }
    }
}
