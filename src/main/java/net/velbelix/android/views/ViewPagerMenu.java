/*
 * Builds a row of equal-width tabs from parallel lists of titles, icons and counts, and keeps one
 * tab selected in step with a ViewPager. A tap on a tab only asks the pager to change page; the
 * pager's callback then selects the tab and passes the event on to an optional PageChangeListener.
 * mCurrent remembers the selection so that rebuilding the tabs keeps it.
 */
package net.velbelix.android.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab bar for a ViewPager: one tab per title with its icon and count; the current tab is selected,
 * so state-list icons show it.
 */
public class ViewPagerMenu extends LinearLayout {

    /**
     * Mirrors ViewPager's callbacks; onPageSelected reaches it only after the tab has been
     * selected.
     */
    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private ViewPager mViewPager;
    private PageChangeListener mListener = null;
    /**
     * Index of the selected tab, reapplied after every rebuild of the tabs.
     */
    private int mCurrent = 0;

    public ViewPagerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * All three lists are read at the same index, so iconResIds and counts need at least as many
     * entries as titles; zero width with weight 1 gives each tab an equal share, for example a
     * third each with three titles.
     */
    public void setTabItemTitles(List<String> titles, List<Integer> iconResIds, List<Integer> counts) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            addView(createTab(i, titles.get(i), iconResIds.get(i), counts.get(i)),
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Restores the earlier selection on the new tabs; when there are fewer tabs now, no tab is
        // selected.
        select(mCurrent);
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        // Each call adds one more callback to the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        mViewPager.setCurrentItem(position, false);
        // Also marks the tab directly, in case the pager is already on that page and reports no
        // selection.
        select(position);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        mListener = listener;
    }

    /**
     * A vertical tab: the icon with its count badge above the title.
     */
    private View createTab(final int index, String title, int iconResId, int count) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        iconFrame.addView(icon);
        // A badge is added only for a positive count; zero leaves the bare icon.
        if (count > 0) {
            TextView badge = new TextView(context);
            badge.setText(String.valueOf(count));
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            // Top and end gravity puts the badge on the icon's upper corner, drawn over it.
            iconFrame.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        tab.addView(iconFrame);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The selected state gives the title blue and any other state gray; the selected entry
        // comes first because the empty state set matches every view.
        titleView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.rgb(0x1E, 0x88, 0xE5), Color.GRAY}));
        tab.addView(titleView);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    // Before setViewPager a tap does nothing; after it, the pager's onPageSelected
                    // selects this tab.
                    mViewPager.setCurrentItem(index, false);
                }
            }
        });
        return tab;
    }

    /**
     * Selecting a tab selects all its views.
     */
    private void select(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the child range leaves every tab unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
