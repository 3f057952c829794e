// Stand-in for the LRecyclerView library's OnLoadMoreListener: a small working replacement
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
