/*
 * Shows the about screen: loads its layout, hands the back button to the base activity, and prints
 * the installed app's version name.
 */
package cn.tortalin.fypay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.utils.AgentUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setBackButton(findViewById(R.id.activity_about_us_btn_back));
        TextView txtVersion = (TextView) findViewById(R.id.activity_about_us_txt_version);
        // versionName comes from this app's own package; getPackageInfo returns null only if that
        // lookup fails.
        txtVersion.setText(AgentUtils.getPackageInfo(this).versionName);
    }
}
