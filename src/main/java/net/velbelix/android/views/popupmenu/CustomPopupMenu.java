/*
 * Shows a menu built from resource ids in a PopupWindow anchored to a button. init measures the
 * parent and the button, picks one of six menu layouts from the button's horizontal half and
 * vertical band, and builds the menu view and window. setOnItemSelectedListener and show both use
 * the menu view and window that init creates, so init must be called first. show offsets the
 * window with the same band test, then starts the menu's own show step after a short delay.
 */
package net.velbelix.android.views.popupmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * Popup 动画
 */

public class CustomPopupMenu {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private OnItemSelectedListener mOnItemSelectedListener = null;

    private CustomPopupMenuView menuView = null;

    /**
     * These sizes are passed to the menu view and used directly as pixel offsets in the band test
     * and in show.
     */
    private int menuItemWidth = 58;
    private int menuItemHeight = 58;
    private int radius = 120;
    /**
     * top is measured from the parent's top edge, while left is the button's window x.
     */
    private int top;
    private int left;
    private View button;
    private int fullHeight;
    private int fullWidth;

    /**
     * 选中某个菜单项的监听器
     */
    public interface OnItemSelectedListener {
        public void onItemSelected(int tag);
    }

    public CustomPopupMenu(Context context) {
        mPopupWindow = null;
        mContext = null;

        mContext = context;
    }

    public void init(View view, View parentView, int[] resourceIds) {
        button = view;
        fullHeight = parentView.getHeight();
        fullWidth = parentView.getWidth();

        //CONTENT位置坐标
        int[] titleLocation = new int[]{0, 0};
        parentView.getLocationInWindow(titleLocation);
        int titleHeight = titleLocation[1];

        //当前按钮位置坐标
        int[] location = new int[]{0, 0};
        view.getLocationInWindow(location);
        // Subtracting the parent's window y makes top relative to the parent, e.g. parent at y=200
        // and button at y=500 give top=300.
        top = location[1] - titleHeight;
        left = location[0];

        RelativeLayout containLayout = new RelativeLayout(mContext);
        menuView = new CustomPopupMenuView(mContext);
        byte viewType = CustomPopupMenuView.LEFTCENTER;
        // With radius 120 and item height 58 the band limit is 178: for fullHeight 1000, top 100
        // gives a TOP layout, top 900 (above 822) gives BOTTOM, anything between gives CENTER.
        if (left < fullWidth / 2) {
            if (top < radius + menuItemHeight) {
                viewType = CustomPopupMenuView.LEFTTOP;
            } else if (top > fullHeight - radius-menuItemHeight) {
                viewType = CustomPopupMenuView.LEFTBOTTOM;
            } else {
                viewType = CustomPopupMenuView.LEFTCENTER;
            }
        } else {
            if (top < radius + menuItemHeight) {
                viewType = CustomPopupMenuView.RIGHTTOP;
            } else if (top > fullHeight - radius-menuItemHeight) {
                viewType = CustomPopupMenuView.RIGHTBOTTOM;
            } else {
                viewType = CustomPopupMenuView.RIGHTCENTER;
            }
        }

        menuView.init(resourceIds, viewType, radius, 300);
        containLayout.addView(menuView);

        mPopupWindow = new PopupWindow(containLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions a background drawable is needed for outside touches and the
        // back key to dismiss the window.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        // A tap on the container outside the menu items closes the window.
        containLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    public void setOnItemSelectedListener(
            final OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
        // menuView is null until init runs, so calling this first throws a NullPointerException.
        CustomPopupMenuView.OnMenuSelectedListener clickit = new CustomPopupMenuView.OnMenuSelectedListener() {
            @Override
            public void onSelected(int tag) {
                // The window closes before the caller's listener runs, so the listener sees the
                // menu already gone.
                mPopupWindow.dismiss();

                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(tag);
                }
            }
        };
        menuView.setOnMenuSelectedListener(clickit);
    }

    public void show() {
        if (left < fullWidth / 2) {
            // Centres the menu on the button horizontally, e.g. button width 100 gives (100-58)/2
            // = 21.
            int offsiteX = (button.getWidth() - menuItemWidth) / 2;
            if (top < radius+menuItemHeight) {
                // The negative y offset lifts the window from the button's bottom so the first
                // item's centre meets the button's centre, e.g. height 100 gives -79.
                mPopupWindow.showAsDropDown(button, offsiteX,-(button.getHeight()+menuItemHeight)/2);
            } else if (top > fullHeight - radius-menuItemHeight) {
                mPopupWindow.showAsDropDown(button, offsiteX,-(button.getHeight()/2+menuView.getResizeHeight()-menuItemHeight/2));
            } else {
                mPopupWindow.showAsDropDown(button, offsiteX,-(button.getHeight()+menuView.getResizeHeight())/2);
            }
        } else {
            // On the right half the window shifts left by its resized width, less half the button
            // and half an item, to line up an item over the button.
            int offsiteX =-(menuView.getResizeWidth() - button.getWidth()/2 - menuItemWidth/2);
            if (top < radius+menuItemHeight) {
                mPopupWindow.showAsDropDown(button, offsiteX,-(button.getHeight()+menuItemHeight)/2);
            } else if (top > fullHeight - radius-menuItemHeight) {
                mPopupWindow.showAsDropDown(button, offsiteX,-(button.getHeight()/2+menuView.getResizeHeight()-menuItemHeight/2));
            } else {
                mPopupWindow.showAsDropDown(button, offsiteX,-(button.getHeight()+menuView.getResizeHeight())/2);
            }
        }

        // The Handler binds to the calling thread's Looper, so show must run on a Looper thread;
        // the 100 ms delay gives the window time to appear before the menu's own show step runs.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                menuView.show();
            }
        }, 100);

    }
}
