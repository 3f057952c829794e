// Stand-in for the WeChat SDK's WXAPIFactory: no WeChat installed here, nothing is ever sent
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            // 0: WeChat is not installed
            @Override
            public int getWXAppSupportAPI() {
                return 0;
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
