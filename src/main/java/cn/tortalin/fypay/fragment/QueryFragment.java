/*
 * Query tab: inflates its layout, binds ButterKnife to it, and opens QueryActivity from three
 * entry points. quickJump, goGeneralPayQuery and goFoodCardPayQuery each start the same activity
 * with no extras, so the screen opened does not depend on which one is called.
 */
package cn.tortalin.fypay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.QueryActivity;
import cn.tortalin.fypay.base.activity.BaseFragment;

/**
 * 查询
 */
public class QueryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_query, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 切换到查询页时直接打开查询记录
     */
    public void quickJump() {
        // getActivity is null once the fragment is detached, so this must be called only while it
        // is attached.
        startActivity(new Intent(getActivity(), QueryActivity.class));
    }

    void goGeneralPayQuery() {
        startActivity(new Intent(getActivity(), QueryActivity.class));
    }

    void goFoodCardPayQuery() {
        startActivity(new Intent(getActivity(), QueryActivity.class));
    }
}
