/*
 * Shows the detail list for one record, identified by the caiwuid intent extra. onCreate sets the
 * layout and binds the views, then initData wires the back button and has a new list helper load
 * rows for that id.
 */
package cn.tortalin.fypay.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseDbActivity;
import cn.tortalin.fypay.view.QueryNormalDetailListView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class QueryNormalDetailActivity extends BaseDbActivity {
    @BindView(R.id.activity_query_normal_detail_list)
    protected LRecyclerView activity_query_normal_detail_list;

    @BindView(R.id.activity_query_normal_detail_btn_back)
    protected ImageView activity_query_normal_detail_btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_query_normal_detail);

        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        setBackButton(activity_query_normal_detail_btn_back);

        // getStringExtra returns null when no caiwuid extra was passed, and that null goes to the
        // helper as it is.
        String caiwuid = getIntent().getStringExtra("caiwuid");

        QueryNormalDetailListView queryNormalDetailListView = new QueryNormalDetailListView(activity_query_normal_detail_list,this);
        // The id has to be set before forceRefresh, because that call starts the load that uses
        // it.
        queryNormalDetailListView.setCaiwuid(caiwuid);
        queryNormalDetailListView.forceRefresh();
    }
}
