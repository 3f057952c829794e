// Stand-in for the CMB pay SDK's CMBApi: no CMB app here, so nothing is paid through it
package cmbapi;

import android.content.Intent;

public class CMBApi {

    CMBApi() {
    }

    public void sendReq(CMBRequest request) {
        throw new IllegalArgumentException("未安装招商银行App");
    }

    /**
     * Reads a result intent: int extra "respCode" (0 = paid; absent = -1, unpaid) and
     * string extra "respMsg". A test makes it answer paid by sending respCode 0.
     */
    public void handleIntent(Intent intent, CMBEventHandler handler) {
        CMBResponse response = new CMBResponse();
        response.mRespCode = intent.getIntExtra("respCode", -1);
        response.mRespMsg = intent.getStringExtra("respMsg");
        handler.onResp(response);
    }
}
