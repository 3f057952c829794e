// Stand-in for the LRecyclerView library's LoadingFooter: a small working replacement (a text row)
package com.github.jdsjlzx.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class LoadingFooter extends TextView {

    public enum State {
        Normal, TheEnd, Loading
    }

    private State mState = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    public State getState() {
        return mState;
    }

    // Normal shows nothing
    public void setState(State state) {
        mState = state;
        setText(state == State.Loading ? "正在加载..." : "没有更多数据了");
        setVisibility(state == State.Normal ? View.GONE : View.VISIBLE);
    }
}
