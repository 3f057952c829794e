/*
 * Receives the result of a payment made through the CMB API. Each intent that reaches the
 * activity, on launch, as a new intent or as an activity result, is passed to cmbApi.handleIntent
 * with this activity as the event handler, and the outcome arrives in onResp. A response code of 0
 * shows a success toast and returns to MainActivity; any other code shows a failure toast and
 * closes this screen.
 */
package cn.tortalin.fypay.zhapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBResponse;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.MainActivity;

/**
 * 招行API功能入口
 */
public class CMBApiEntryActivity extends Activity implements CMBEventHandler {
    private static final String ZH_APP_ID = "YOUR_CMB_APP_ID";// 为招行分配
    /**
     * Created in onCreate; onNewIntent and onActivityResult use it on the assumption that onCreate
     * has already run.
     */
    private CMBApi cmbApi = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        cmbApi = CMBApiFactory.createCMBAPI(this, ZH_APP_ID);
        cmbApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        cmbApi.handleIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result is replaced by an empty intent, so handleIntent always gets an object.
        Intent intent = data != null ? data : new Intent();
        cmbApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(CMBResponse response) {
        if (response.mRespCode == 0) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();

            Intent intent = new Intent();
            intent.setClass(CMBApiEntryActivity.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and finishes
            // the activities above it, rather than stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            Toast.makeText(this, "支付取消或失败，请重新发起支付", Toast.LENGTH_LONG).show();
            finish();
        }
    }

}
