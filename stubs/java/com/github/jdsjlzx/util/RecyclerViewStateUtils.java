// Stand-in for the LRecyclerView library's RecyclerViewStateUtils: a small working replacement
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.view.LoadingFooter;

/**
 * The footer state lives in each list's own footer, so lists shown together keep their own.
 */
public class RecyclerViewStateUtils {

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        return ((LRecyclerView) recyclerView).getLoadingFooter().getState();
    }

    // pageSize and errorListener are not used: the caller decides the end itself and passes no listener
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize, LoadingFooter.State state, View.OnClickListener errorListener) {
        setFooterViewState(recyclerView, state);
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        ((LRecyclerView) recyclerView).getLoadingFooter().setState(state);
    }
}
