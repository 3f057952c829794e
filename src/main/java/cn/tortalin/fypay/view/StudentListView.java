/*
 * Lists the students returned by one server call, with pull-to-refresh and load-more both turned
 * off, so onRefreshing is the only request path and onLoadingMore stays empty. Rows are spaced by
 * a top offset on every row except the first. A success response's data.studentList is parsed into
 * StudentModel items and passed to onUpdate; code 01 sends the user to login, and other codes or
 * network errors only show a message. setAdapterCallcak puts the confirm callback on the
 * StudentListAdapter, creating the adapter when none exists yet.
 */
package cn.tortalin.fypay.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.adapter.StudentListAdapter;
import cn.tortalin.fypay.base.view.BaseListView;
import cn.tortalin.fypay.model.StudentModel;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.util.ImageUtil;

public class StudentListView extends BaseListView<StudentModel> {


    public StudentListView(LRecyclerView mRecyclerView, Context mContext) {
        super(mRecyclerView,mContext);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        // 12 dp is converted to pixels once here, and the same offset is used for every row.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ImageUtil.dp2px(mContext, 12)));
    }

    @Override
    public void setAdapter() {
        adapter = new StudentListAdapter(mContext);
    }

    /**
     * If setAdapter runs after this, it assigns a fresh adapter that does not carry the callback
     * set here.
     */
    public void setAdapterCallcak(StudentListAdapter.OnConfirmClickListener callback) {
        if(adapter == null) {
            adapter = new StudentListAdapter(mContext);
        }
        ((StudentListAdapter)adapter).setCallback(callback);
    }

    @Override
    public void onRefreshing() {
        Map<String,Object> params = new HashMap<>();
        // The request sends no parameters, and the handler is built with true, so it asks for a
        // progress dialog.
        HttpUtils.postForm("https://pay.school.example/mobile/findStudent",params,new GetListDataResponseHandler(getActivity(),true));
    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListItemClick(View itemView, int position) {

    }

    @Override
    public void onListItemLongClick(View itemView, int position) {

    }

    public List getDataList() {
        return adapter.getDataList();
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Position 0 gets no top offset, so space appears only between rows; for example, if
            // 12 dp is 36 px, every row from position 1 on starts 36 px below the one before it.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }


    private class GetListDataResponseHandler extends JsonResponseListener {

        public GetListDataResponseHandler(Context context, boolean isShowProgressDialog) {
            super(context, isShowProgressDialog);
        }

        @Override
        public void onNext(JSONObject responseInfo) {
            super.onNext(responseInfo);
            if("00".equals(HttpUtils.getResultCode(responseInfo))){
                // Reads the studentList key of data as a StudentModel array.
                StudentModel[] resultList = HttpUtils.getResult(responseInfo.getJSONObject("data"),StudentModel[].class,"studentList");
                onUpdate(resultList);
            } else if("01".equals(HttpUtils.getResultCode(responseInfo))){
                getActivity().showToast(HttpUtils.getResultMessage(responseInfo));
                getActivity().toLogin();
            } else {
                getActivity().showToast(HttpUtils.getResultMessage(responseInfo));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Shows the network error string only; the list keeps whatever it held before.
            getActivity().showToast(R.string.common_network_error);
        }
    }
}
