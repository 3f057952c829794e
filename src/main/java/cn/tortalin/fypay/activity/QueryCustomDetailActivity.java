/*
 * Shows the detail list for one bill. onCreate sets the layout and binds the views, then initData
 * wires the back button, reads the bill number from the intent and has a new list helper load rows
 * for it.
 */
package cn.tortalin.fypay.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseDbActivity;
import cn.tortalin.fypay.view.QueryCustomDetailListView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class QueryCustomDetailActivity extends BaseDbActivity {
    @BindView(R.id.activity_query_custom_detail_list)
    protected LRecyclerView activity_query_custom_detail_list;

    @BindView(R.id.activity_query_custom_detail_btn_back)
    protected ImageView activity_query_custom_detail_btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_query_custom_detail);

        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        setBackButton(activity_query_custom_detail_btn_back);

        // getStringExtra returns null when the extra is missing, and that null goes to the helper
        // unchanged.
        String billNo = getIntent().getStringExtra("billNo");

        QueryCustomDetailListView queryCustomDetailListView = new QueryCustomDetailListView(activity_query_custom_detail_list, this);
        // The bill number must be set before forceRefresh, since the refresh is what loads the
        // rows for it.
        queryCustomDetailListView.setBillNo(billNo);
        queryCustomDetailListView.forceRefresh();
    }
}
