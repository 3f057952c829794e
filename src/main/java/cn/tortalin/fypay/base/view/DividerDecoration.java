/*
 * Draws a line of fixed height and colour below every RecyclerView item except the last.
 * getItemOffsets reserves that height under each such item, and onDraw paints a rectangle into the
 * reserved gap. Both use isBeforeLast, so the space and the drawing cover the same items.
 * Instances come only from Builder, which resolves the colour resource and rounds the height to
 * whole pixels.
 */
package cn.tortalin.fypay.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 行间分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
	private final int mHeight;
	private final Paint mPaint = new Paint();

	private DividerDecoration(int height, int color) {
		mHeight = height;
		mPaint.setColor(color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (isBeforeLast(view, parent, state)) {
			// Only the bottom edge gets space: with 5 items and height 2, positions 0 to 3 get 2
			// px below them and position 4 gets none.
			outRect.set(0, 0, 0, mHeight);
		} else {
			outRect.set(0, 0, 0, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (!isBeforeLast(child, parent, state)) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Adding translationY makes the line follow the item while it animates.
			int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
			c.drawRect(left, top, right, top + mHeight, mPaint);
		}
	}

	private boolean isBeforeLast(View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// NO_POSITION covers views that are being removed or not yet bound. The state's count is
		// used so the last-item test matches the current layout pass.
		return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
	}

	public static class Builder {
		private Context mContext;
		private int mColor = Color.BLACK;
		/**
		 * Defaults to 1 px; setHeight(1.5f) gives round(1.5) = 2 px.
		 */
		private float mHeight = 1;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setColorResource(int colorRes) {
			mColor = ContextCompat.getColor(mContext, colorRes);
			return this;
		}

		/**
		 * 高度，单位像素
		 */
		public Builder setHeight(float px) {
			mHeight = px;
			return this;
		}

		public DividerDecoration build() {
			return new DividerDecoration(Math.round(mHeight), mColor);
		}
	}
}
