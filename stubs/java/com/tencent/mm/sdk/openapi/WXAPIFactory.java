// Stand-in for the WeChat SDK's WXAPIFactory: no WeChat installed here, nothing is ever sent
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /** For tests only: the WeChat API level reported; 0 means WeChat is not installed. */
    public static volatile int testSupportAPI = 0;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public int getWXAppSupportAPI() {
                return testSupportAPI;
            }

            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            // no WeChat to hand the request to
            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
