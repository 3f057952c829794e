// Stand-in for the LRecyclerView library's OnItemClickListener: a small working replacement
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
