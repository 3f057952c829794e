// Stand-in for the LRecyclerView library's OnRefreshListener: a small working replacement
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
