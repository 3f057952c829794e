/*
 * Shows query results in three tabs, each list managed by its own list-view helper around an
 * LRecyclerView, plus a collapsible filter panel for a start and end date. onCreate sets the
 * layout, binds the views, builds the three helpers, wires the back button and then selects the
 * first tab. switchTab decides which list is visible, and doFilter uses that visibility to choose
 * which single helper gets the chosen dates and a refresh. The date pickers do not filter anything
 * themselves; they only write into the filter panel's text views, which doFilter reads later.
 */
package cn.tortalin.fypay.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.utils.StringUtils;
import cn.tortalin.fypay.view.QueryCardListView;
import cn.tortalin.fypay.view.QueryCustomListView;
import cn.tortalin.fypay.view.QueryNormalListView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import net.velbelix.android.views.CustomDateDialog;

public class QueryActivity extends BaseActivity {
    public static final int UID = 9009;

    /**
     * Filter panel that showFilter opens and closes; doFilter hides it again once the dates pass
     * its check.
     */
    @BindView(R.id.activity_query_filter_view)
    protected LinearLayout activity_query_filter_view;
    /**
     * The start and end text views act as the filter's store: the dialog listeners write into them
     * and doFilter reads them back as plain strings.
     */
    @BindView(R.id.activity_query_filter_txt_start)
    protected TextView activity_query_filter_txt_start;
    @BindView(R.id.activity_query_filter_txt_end)
    protected TextView activity_query_filter_txt_end;

    @BindView(R.id.activity_query_btn_back)
    protected ImageView activity_query_btn_back;

    @BindView(R.id.activity_query_tab1_txt)
    protected TextView activity_query_tab1_txt;
    @BindView(R.id.activity_query_tab2_txt)
    protected TextView activity_query_tab2_txt;
    @BindView(R.id.activity_query_tab3_txt)
    protected TextView activity_query_tab3_txt;


    /**
     * Each tab has an indicator line, a label and a list, and switchTab sets all three groups
     * together so that only one tab looks selected and only one list is shown.
     */
    @BindView(R.id.activity_query_tab1_line)
    protected View activity_query_tab1_line;
    @BindView(R.id.activity_query_tab2_line)
    protected View activity_query_tab2_line;
    @BindView(R.id.activity_query_tab3_line)
    protected View activity_query_tab3_line;

    @BindView(R.id.activity_query_tab1_list)
    protected LRecyclerView activity_query_tab1_list;
    @BindView(R.id.activity_query_tab2_list)
    protected LRecyclerView activity_query_tab2_list;
    @BindView(R.id.activity_query_tab3_list)
    protected LRecyclerView activity_query_tab3_list;

    /**
     * The helpers are built once in initView and reused on every tab switch and filter, so
     * anything a list has loaded stays until that helper refreshes it.
     */
    private QueryNormalListView normalListView;
    private QueryCardListView cardListView;
    private QueryCustomListView customListView;

    /**
     * These hold the last values doFilter read from the text views; no other method reads them.
     */
    private String startDate;
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_query);

        // Binding must happen before initView, because the helpers are handed the bound recycler
        // view fields, which are still null until this call.
        ButterKnife.bind(this);

        //initView
        initView();

        //setListeners
        setListeners();

        //initData
        initData();
    }

    private void initView() {
        normalListView = new QueryNormalListView(activity_query_tab1_list, this);
        cardListView = new QueryCardListView(activity_query_tab2_list, this);
        customListView = new QueryCustomListView(activity_query_tab3_list, this);
    }

    private void setListeners() {
        setBackButton(activity_query_btn_back);
    }

    private void initData() {
        // Opens on the first tab, which loads its list if that helper's data list is empty.
        switchTab(0);
    }

    @OnClick(R.id.activity_query_tab1)
    protected void switchToNormalTab() {
        switchTab(0);
    }

    @OnClick(R.id.activity_query_tab2)
    protected void switchToCardTab() {
        switchTab(1);
    }

    @OnClick(R.id.activity_query_tab3)
    protected void switchToCustomeTab() {
        switchTab(2);
    }

    @OnClick(R.id.activity_query_btn_filter)
    protected void showFilter() {
        // Acts as a toggle: a second tap on the filter button hides the panel and leaves the
        // entered dates in place.
        if (activity_query_filter_view.getVisibility() == View.VISIBLE) {
            activity_query_filter_view.setVisibility(View.GONE);
        } else {
            activity_query_filter_view.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.activity_query_filter_btn_submit)
    protected void doFilter() {
        // The text views start empty until a date is picked, so either value can be blank here.
        startDate = activity_query_filter_txt_start.getText().toString();
        endDate = activity_query_filter_txt_end.getText().toString();

        if (!StringUtils.isBlank(startDate) && !StringUtils.isBlank(endDate)) {
            // The check runs only when both dates are set, and it compares the strings character
            // by character rather than parsing them as dates; if either one is blank, nothing is
            // checked.
            if (startDate.compareTo(endDate) > 0) {
                showToast("开始日期不能大于结束日期");
                return;
            }
        }

        activity_query_filter_view.setVisibility(View.GONE);
        // Only the list that is visible gets the dates and a refresh; the hidden tabs' helpers are
        // not given them, so switching tabs afterwards does not apply this filter.
        if (activity_query_tab1_list.getVisibility() == View.VISIBLE) {
            // A blank field skips its setter, so clearing a date does not reset a date the helper
            // already holds; it keeps filtering with the earlier value.
            if (!StringUtils.isBlank(startDate)) normalListView.setStartDate(startDate);
            if (!StringUtils.isBlank(endDate)) normalListView.setEndDate(endDate);
            normalListView.forceRefresh();
        }
        if (activity_query_tab2_list.getVisibility() == View.VISIBLE) {
            if (!StringUtils.isBlank(startDate)) cardListView.setStartDate(startDate);
            if (!StringUtils.isBlank(endDate)) cardListView.setEndDate(endDate);
            cardListView.forceRefresh();
        }
        if (activity_query_tab3_list.getVisibility() == View.VISIBLE) {
            if (!StringUtils.isBlank(startDate)) customListView.setStartDate(startDate);
            if (!StringUtils.isBlank(endDate)) customListView.setEndDate(endDate);
            customListView.forceRefresh();
        }
    }

    @OnClick(R.id.activity_query_filter_view_start)
    protected void doSelectStartDate() {
        // A new dialog is built on every tap, and both buttons use the same listener type, which
        // fills the start text view as the input changes.
        CustomDateDialog dateDialog = new CustomDateDialog(QueryActivity.this);
        dateDialog.setTitle("请选择日期");
        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new OnSelectStartDateClickListener());
        dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new OnSelectStartDateClickListener());
        dateDialog.show();
    }

    @OnClick(R.id.activity_query_filter_view_end)
    protected void doSelectEndDate() {
        // Same as the start picker, but the listener writes into the end text view.
        CustomDateDialog dateDialog = new CustomDateDialog(QueryActivity.this);
        dateDialog.setTitle("请选择日期");
        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new OnSelectEndDateClickListener());
        dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new OnSelectEndDateClickListener());
        dateDialog.show();
    }

    /**
     * Index 1 selects the card tab, 2 the custom tab, and anything else, including 0, falls to the
     * normal tab. Lines use INVISIBLE, which keeps their layout space, while lists use GONE, which
     * removes theirs.
     */
    private void switchTab(int clickedTabIdx) {
        switch (clickedTabIdx) {
            case 1:
                activity_query_tab1_line.setVisibility(View.INVISIBLE);
                activity_query_tab2_line.setVisibility(View.VISIBLE);
                activity_query_tab3_line.setVisibility(View.INVISIBLE);

                activity_query_tab1_txt.setTextColor(getResources().getColor(R.color.common_text_color_gray));
                activity_query_tab2_txt.setTextColor(getResources().getColor(R.color.common_text_color_green));
                activity_query_tab3_txt.setTextColor(getResources().getColor(R.color.common_text_color_gray));

                activity_query_tab1_list.setVisibility(View.GONE);
                activity_query_tab2_list.setVisibility(View.VISIBLE);
                activity_query_tab3_list.setVisibility(View.GONE);

                // Loads only when the list is empty, so going back to a tab shows its data from
                // before instead of querying again.
                if (cardListView.getDataList().size() == 0) cardListView.forceRefresh();
                break;
            case 2:
                activity_query_tab1_line.setVisibility(View.INVISIBLE);
                activity_query_tab2_line.setVisibility(View.INVISIBLE);
                activity_query_tab3_line.setVisibility(View.VISIBLE);

                activity_query_tab1_txt.setTextColor(getResources().getColor(R.color.common_text_color_gray));
                activity_query_tab2_txt.setTextColor(getResources().getColor(R.color.common_text_color_gray));
                activity_query_tab3_txt.setTextColor(getResources().getColor(R.color.common_text_color_green));

                activity_query_tab1_list.setVisibility(View.GONE);
                activity_query_tab2_list.setVisibility(View.GONE);
                activity_query_tab3_list.setVisibility(View.VISIBLE);

                // Same rule for the custom tab: it refreshes only when it holds no rows.
                if (customListView.getDataList().size() == 0) customListView.forceRefresh();
                break;
            case 0:
            default:
                activity_query_tab1_line.setVisibility(View.VISIBLE);
                activity_query_tab2_line.setVisibility(View.INVISIBLE);
                activity_query_tab3_line.setVisibility(View.INVISIBLE);

                activity_query_tab1_txt.setTextColor(getResources().getColor(R.color.common_text_color_green));
                activity_query_tab2_txt.setTextColor(getResources().getColor(R.color.common_text_color_gray));
                activity_query_tab3_txt.setTextColor(getResources().getColor(R.color.common_text_color_gray));

                activity_query_tab1_list.setVisibility(View.VISIBLE);
                activity_query_tab2_list.setVisibility(View.GONE);
                activity_query_tab3_list.setVisibility(View.GONE);

                // Same rule for the normal tab, which is also how the first load happens through
                // initData.
                if (normalListView.getDataList().size() == 0) normalListView.forceRefresh();
                break;
        }
    }

    /**
     * Dialog listener for the start date: the text view is written on every input change, not when
     * a button is pressed.
     */
    private class OnSelectStartDateClickListener implements CustomDateDialog.OnClickListener {

        @Override
        public void onInputChanged(String dateValue) {
            activity_query_filter_txt_start.setText(dateValue);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Dialog listener for the end date, built the same way as the start listener but writing into
     * the end text view.
     */
    private class OnSelectEndDateClickListener implements CustomDateDialog.OnClickListener {
        @Override
        public void onInputChanged(String dateValue) {
            activity_query_filter_txt_end.setText(dateValue);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

}
