// Stand-in for the LRecyclerView library's OnItemLongClickListener: a small working replacement
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
