package net.velbelix.android.views.popupmenu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Radial menu: the icons lie on an arc around the button's centre, opening away from the edges
 * the view type names; show() moves them out from the centre.
 */
public class CustomPopupMenuView extends FrameLayout {

    /**
     * View types for init. Any other value counts as right and centred.
     */
    public static final byte LEFTTOP = 0;
    public static final byte LEFTCENTER = 1;
    public static final byte LEFTBOTTOM = 2;
    public static final byte RIGHTTOP = 3;
    public static final byte RIGHTCENTER = 4;
    public static final byte RIGHTBOTTOM = 5;

    /**
     * Icon size in px, the item size CustomPopupMenu places the menu by.
     */
    private static final int ITEM_SIZE = 58;

    public interface OnMenuSelectedListener {
        void onSelected(int tag);
    }

    private OnMenuSelectedListener mListener = null;
    private int mDuration;
    private int mResizeWidth;
    private int mResizeHeight;

    public CustomPopupMenuView(Context context) {
        super(context);
    }

    /**
     * Each icon's tag is its index in resourceIds. The centre sits half an item in from the side
     * and, for TOP and BOTTOM, from that edge; the first icon comes first on the arc from top to
     * bottom.
     */
    public void init(int[] resourceIds, byte viewType, int radius, int durationMs) {
        mDuration = durationMs;
        boolean left = viewType == LEFTTOP || viewType == LEFTCENTER || viewType == LEFTBOTTOM;
        boolean top = viewType == LEFTTOP || viewType == RIGHTTOP;
        boolean bottom = viewType == LEFTBOTTOM || viewType == RIGHTBOTTOM;
        // With radius 120: 178 px wide, and 178 tall at a top or bottom edge or 298 when centred.
        mResizeWidth = radius + ITEM_SIZE;
        mResizeHeight = top || bottom ? radius + ITEM_SIZE : 2 * radius + ITEM_SIZE;
        setMinimumWidth(mResizeWidth);
        setMinimumHeight(mResizeHeight);

        // With radius 120 the centre is at x 29 on the left, 149 on the right.
        int centerX = left ? ITEM_SIZE / 2 : radius + ITEM_SIZE / 2;
        int centerY = top ? ITEM_SIZE / 2 : radius + ITEM_SIZE / 2;
        // Angles from the horizontal towards the open side, downward positive.
        double start = top ? 0 : -90;
        // Top edge: 0 to 90, from the side to straight down; bottom edge: -90 to 0; centred: -90
        // to 90.
        double end = bottom ? 0 : 90;

        removeAllViews();
        for (int i = 0; i < resourceIds.length; i++) {
            // A single icon sits mid-arc; otherwise the first and last icons take the arc's ends.
            // Three icons at a top corner lie at 0, 45 and 90 degrees.
            double part = resourceIds.length == 1 ? 0.5 : (double) i / (resourceIds.length - 1);
            double angle = Math.toRadians(start + (end - start) * part);
            int dx = (int) Math.round(radius * Math.cos(angle));
            int dy = (int) Math.round(radius * Math.sin(angle));
            // Right-hand menus mirror dx, so the arc still opens away from the edge.
            int x = left ? centerX + dx : centerX - dx;
            int y = centerY + dy;

            ImageView item = new ImageView(getContext());
            item.setImageResource(resourceIds[i]);
            item.setTag(i);
            LayoutParams params = new LayoutParams(ITEM_SIZE, ITEM_SIZE);
            params.leftMargin = x - ITEM_SIZE / 2;
            params.topMargin = y - ITEM_SIZE / 2;
            addView(item, params);
            // Waits hidden at the centre until show().
            item.setTranslationX(centerX - x);
            item.setTranslationY(centerY - y);
            item.setAlpha(0f);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // This cast relies on init giving every icon an Integer tag.
                        mListener.onSelected((Integer) v.getTag());
                    }
                }
            });
        }
    }

    public int getResizeWidth() {
        return mResizeWidth;
    }

    public int getResizeHeight() {
        return mResizeHeight;
    }

    /**
     * Before init there are no children and this does nothing.
     */
    public void show() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationX(0).translationY(0).alpha(1f).setDuration(mDuration).start();
        }
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        mListener = listener;
    }
}
