/*
 * Runs the first-launch guide: a full-screen pager with one image per entry of
 * AgentConstants.GUIDES, where the skip text is shown only on the last page. Tapping the last
 * image or the skip text goes through the same check. If the installed version code is higher than
 * the one stored for the guide, that code is stored and the user is either logged in with saved
 * credentials or sent to LoginActivity; otherwise the screen just finishes. Automatic login posts
 * the saved credentials and opens home on success, or LoginActivity on a failure code or network
 * error.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.adapter.GuideViewPagerAdapter;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentConstants;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.utils.AgentUtils;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.http.retrofit.RRetrofit;

/**
 * 应用程序引导界面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private GuideViewPagerAdapter adapter;
    private List<View> views;
    /**
     * Falls back to the first guide image when an image URI is empty or fails to load, and caches
     * in memory and on disk.
     */
    private DisplayImageOptions optionsBG;
    private TextView activity_guide_text_skip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        optionsBG = new DisplayImageOptions.Builder().showImageForEmptyUri(AgentConstants.GUIDES[0]).showImageOnFail(AgentConstants.GUIDES[0]).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        initViewPager();
        activity_guide_text_skip = (TextView) findViewById(R.id.activity_guide_text_skip);
        // Skip goes through the same version check as tapping the last image.
        activity_guide_text_skip.setOnClickListener(new OnSkipBtnClickListener());
    }

    @Override
    protected void setTranslucentStatus() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initViewPager() {
        views = new ArrayList<>();
        // Each page fills the pager.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mParams.gravity = Gravity.CENTER_HORIZONTAL;
        for (int i = 0; i < AgentConstants.GUIDES.length; i++) {
            ImageView layout = new ImageView(this);
            // Only the last page's image is clickable and leads on, so the user has to reach the
            // end, or use skip, to leave the guide.
            if (i == AgentConstants.GUIDES.length - 1) {
                layout.setOnClickListener(new OnNextBtnClickListener());
            }
            layout.setLayoutParams(mParams);
            setBackground(layout, AgentConstants.GUIDES[i]);
            views.add(layout);
        }
        vp = (ViewPager) findViewById(R.id.viewpager);
        adapter = new GuideViewPagerAdapter(views);
        vp.setAdapter(adapter);
        // The activity itself receives page changes so it can toggle the skip text.
        vp.setOnPageChangeListener(this);
    }

    private void setCurView(int position) {
        // Positions outside the guide range are ignored instead of being passed to the pager.
        if (position < 0 || position >= AgentConstants.GUIDES.length) {
            return;
        }
        vp.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int idx) {
        // Skip is visible only on the last page, e.g. with three guide images only index 2 shows
        // it, and moving back to any other page hides it again.
        if (idx == AgentConstants.GUIDES.length - 1) {
            activity_guide_text_skip.setVisibility(View.VISIBLE);
        } else {
            activity_guide_text_skip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Expects the tapped view to carry its target page index as an Integer tag.
        int position = (Integer) v.getTag();
        setCurView(position);
    }

    private class OnNextBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (View item : views) {
            }
            // Stays 0 if the package lookup fails, so the guide is then treated as already seen
            // unless the stored value is below 0.
            int versionCode = 0;
            try {
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // E.g. installed code 5 against stored 4 stores 5 and proceeds to login; against
            // stored 5 the guide simply finishes.
            if (versionCode > AgentSharedPreferences.doLoadGuideHide(GuideActivity.this)) {
                AgentSharedPreferences.doSetGuideHide(GuideActivity.this, versionCode);
                UserModel userModel = AgentSharedPreferences.getUserInfo(me);
                // Automatic login needs all three of the stored user, its id and its password;
                // otherwise the login screen is opened.
                if (userModel != null && userModel.getUserId() != null && userModel.getPassword() != null) {
                    autoLogin(userModel.getUserId(), userModel.getPassword());
                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(me, LoginActivity.class);
                    startActivity(loginIntent);
                }
            } else {
                finish();
            }
        }
    }

    private class OnSkipBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same sequence as OnNextBtnClickListener, so a change to one needs the same change in
            // the other.
            int versionCode = 0;
            try {
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (versionCode > AgentSharedPreferences.doLoadGuideHide(GuideActivity.this)) {
                AgentSharedPreferences.doSetGuideHide(GuideActivity.this, versionCode);
                UserModel userModel = AgentSharedPreferences.getUserInfo(me);
                if (userModel != null && userModel.getUserId() != null && userModel.getPassword() != null) {
                    autoLogin(userModel.getUserId(), userModel.getPassword());
                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(me, LoginActivity.class);
                    startActivity(loginIntent);
                }
            } else {
                finish();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the guide screen
    }

    private void autoLogin(String userId, String password) {
        // Clears the shared static cookie before the login request is sent.
        RRetrofit.cookie = null;
        Map<String, Object> object = new HashMap<>();
        object.put("phoneNumber", userId);
        object.put("password", password);
        // The app's version code and the platform type go along with the credentials.
        object.put("version", AgentUtils.getPackageInfo(me).versionCode);
        object.put("type", "ANDROID");
        HttpUtils.postForm("https://pay.example/mobile/login", object, new LoginResponseHandler(me, false, userId, password));
    }

    private class LoginResponseHandler extends JsonResponseListener {
        /**
         * Credentials of this attempt, kept so that they are stored only after a successful login.
         */
        private String password = null;
        private String loginId = null;

        public LoginResponseHandler(Context context, boolean isLoading, String userId, String password) {
            super(context, isLoading);
            this.password = password;
            loginId = userId;
        }

        @Override
        public void onNext(JSONObject response) {
            super.onNext(response);
            // On success the stored user is replaced with these credentials plus the cmb_url from
            // the response data, then home opens.
            if ("00".equals(HttpUtils.getResultCode(response))) {
                String cmbUrl = HttpUtils.getResult(response.getJSONObject("data"), String.class, "cmb_url");
                UserModel userModel = new UserModel();
                userModel.setPassword(password);
                userModel.setUserId(loginId);
                userModel.setCmbUrl(cmbUrl);
                AgentSharedPreferences.saveUserInfo(me, userModel);
                toHome();
            } else {
                // A rejected automatic login shows the server's message and falls back to manual
                // login.
                showToast(HttpUtils.getResultMessage(response));
                Intent loginIntent = new Intent();
                loginIntent.setClass(me, LoginActivity.class);
                startActivity(loginIntent);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A network failure also falls back to the login screen rather than staying on the
            // guide.
            Intent loginIntent = new Intent();
            loginIntent.setClass(me, LoginActivity.class);
            startActivity(loginIntent);
        }
    }
}
