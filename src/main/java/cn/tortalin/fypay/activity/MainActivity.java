/*
 * Hosts the app's four main tabs in a ViewPager driven by a ViewPagerMenu indicator, and exits
 * only after back is pressed twice. onCreate builds the views and the pager, then logs the parts
 * of any deep-link URI the activity was started with. onResume asks the home tab to reload the
 * student list, passing a flag that says whether a current student is stored for the user loaded
 * in initData. Selecting the payment tab refreshes its list. Selecting the query tab either
 * prompts the user to bind a child or jumps inside that tab. onResume and the page listener both
 * use the user model set by initData, so initData must run first.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseDbActivity;
import cn.tortalin.fypay.base.activity.BaseFragment;
import cn.tortalin.fypay.fragment.HomepageFragment;
import cn.tortalin.fypay.fragment.MyFragment;
import cn.tortalin.fypay.fragment.PaymentFragment;
import cn.tortalin.fypay.fragment.QueryFragment;
import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.utils.AgentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.velbelix.android.views.ViewPagerMenu;

public class MainActivity extends BaseDbActivity {

    private ViewPager mViewPager;
    private ViewPagerMenu mIndicator;
    private FragmentPagerAdapter mAdapter;
    private List<BaseFragment> fragmentList;
    private UserModel userModel;

    private HomepageFragment homepageFragment;
    private PaymentFragment paymentFragment;
    private QueryFragment queryFragment;
    private MyFragment myFragment;

    /**
     * The three lists run in parallel: index i of the titles, icons and counts describes tab i.
     * This order must match the order in which initData adds the fragments.
     */
    private List<String> titleNames = Arrays.asList("首页", "缴费", "查询", "我的");
    private List<Integer> titleImages = Arrays.asList(R.drawable.tab_homepage_bg, R.drawable.tab_payment_bg, R.drawable.tab_query_bg, R.drawable.tab_my_bg);
    /**
     * Per-tab counts handed to the indicator; all start at zero.
     */
    private List<Integer> mViewCount = Arrays.asList(0, 0, 0, 0);

    /**
     * 默认双击退出
     */
    private static boolean isExit = false;
    /**
     * Static, so the flag and the handler outlive a single activity instance; the delayed message
     * only resets isExit.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // initData uses the views that initView finds, so these two calls must stay in this order.
        initData();
        AgentUtils.initImageLoader();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Only a launch with a data URI reaches this block. It logs the URI's parts, including the
        // goodsId query parameter, and changes no state.
        if (uri != null) {
            String url = uri.toString();
            Log.e("TAG", "url: " + uri);
            String scheme = uri.getScheme();
            Log.e("TAG", "scheme: " + scheme);
            String host = uri.getHost();
            Log.e("TAG", "host: " + host);
            int port = uri.getPort();
            Log.e("TAG", "host: " + port);
            String path = uri.getPath();
            Log.e("TAG", "path: " + path);
            List<String> pathSegments = uri.getPathSegments();
            String query = uri.getQuery();
            Log.e("TAG", "query: " + query);
            String goodsId = uri.getQueryParameter("goodsId");
            Log.e("TAG", "goodsId: " + goodsId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is launched again, it returns to the first tab.
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // userModel is set in initData from onCreate, which always runs before onResume.
        // getStudentList receives true when no current student is saved and false otherwise.
        StudentModel studentModel = AgentSharedPreferences.getCurrentStudent(me, userModel.getUserId());
        if(studentModel == null) {
            homepageFragment.getStudentList(true);
        } else {
            homepageFragment.getStudentList(false);
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.activity_main_viewPager);
        mIndicator = (ViewPagerMenu) findViewById(R.id.activity_main_indicator);
    }

    private void initData() {
        userModel = AgentSharedPreferences.getUserInfo(me);
        //设置viewpagermenu
        mIndicator.setTabItemTitles(titleNames, titleImages, mViewCount);
        // mAdapter is not assigned yet at this point, so this call passes null; the adapter built
        // below is the one the pager actually uses.
        mViewPager.setAdapter(mAdapter);

        fragmentList = new ArrayList<>();
        homepageFragment = new HomepageFragment();
        paymentFragment = new PaymentFragment();
        queryFragment = new QueryFragment();
        myFragment = new MyFragment();

        fragmentList.add(homepageFragment);
        fragmentList.add(paymentFragment);
        fragmentList.add(queryFragment);
        fragmentList.add(myFragment);

        // The adapter hands the pager the same fragment instances held in the fields, so the page
        // listener can call those fragments directly.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };

        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, 0);
        // A limit of 4 with only 4 pages keeps every page's fragment attached while another tab is
        // shown.
        mViewPager.setOffscreenPageLimit(4);
        mIndicator.setOnPageChangeListener(new ViewPagerMenu.PageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides any open soft keyboard on each tab change.
                input.hideSoftInputFromWindow(mIndicator.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                switch (position) {
                    case 1:
                        paymentFragment.refreshCustomList();
                        break;
                    case 2:
                        // If no current student is stored for this user, a dialog whose button
                        // opens ChildBindActivity is shown instead of calling
                        // queryFragment.quickJump.
                        StudentModel studentModel = AgentSharedPreferences.getCurrentStudent(me, userModel.getUserId());
                        if(studentModel == null) {
                            showInformationDialog(R.string.no_bind_student_warn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(me, ChildBindActivity.class));
                                }
                            });
                        } else {
                            queryFragment.quickJump();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Passing false switches to the first page without the scroll animation.
        mViewPager.setCurrentItem(0, false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    private void quit() {
        // The first back press sets isExit and posts a message that clears it after 2000 ms; a
        // second press inside that window calls exit(). For example, presses at 0 ms and 1500 ms
        // exit the app, while presses at 0 ms and 2500 ms each just show the toast.
        if (!isExit) {
            isExit = true;
            showToast("再按一次后退键退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            exit();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
