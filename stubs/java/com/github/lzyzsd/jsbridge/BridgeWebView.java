// Stand-in for the JsBridge library's BridgeWebView: a small working replacement (a plain WebView)
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // no JS handlers are registered, so no message ever reaches a default handler
    public void setDefaultHandler(DefaultHandler handler) {
    }
}
