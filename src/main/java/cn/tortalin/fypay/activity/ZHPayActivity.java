/*
 * Opens a payment page for one bill inside a bridge web view. The bill number from the intent is
 * posted to the server. On success the returned prePay payload and a URL from the stored user info
 * are wrapped in a self-submitting HTML form, which the web view loads. CMBKeyboardFunc gets first
 * claim on every URL the page navigates to. When a finished page's URL contains the success
 * marker, the activity shows a toast, swaps the back button for the OK button and stops honouring
 * back presses, so the user leaves through OK. onCreate must bind views before initWebView, which
 * clears cookies and only then requests data.
 */
package cn.tortalin.fypay.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cmb.pb.util.CMBKeyboardFunc;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.utils.AgentSharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class ZHPayActivity extends BaseActivity {
    @BindView(R.id.activity_zh_pay_webview)
    protected BridgeWebView webView = null;
    @BindView(R.id.activity_zh_pay_progressbar)
    protected ProgressBar activity_zh_pay_progressbar = null;
    @BindView(R.id.activity_zh_pay_btn_back)
    protected ImageView activity_zh_pay_btn_back;
    @BindView(R.id.activity_zh_pay_btn_ok)
    protected TextView activity_zh_pay_btn_ok = null;

    /**
     * Starts false and is set to true only in onPageFinished; nothing resets it, so once payment
     * succeeds, onBackPressed ignores every back press for the rest of this activity's life.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zh_pay);
        // Binding has to follow setContentView, because the views must exist; initWebView and its
        // callbacks dereference the bound fields, which stay null without this call.
        ButterKnife.bind(this);
        setBackButton(activity_zh_pay_btn_back);
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        if (Build.VERSION.SDK_INT >= 11) {
            // setLayerType exists only from API 11, hence the version check; below it the web view
            // keeps its default rendering.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Bridge messages from the page that name no registered handler go to this default
        // handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // A new CMBKeyboardFunc is created for each URL. When it reports the URL as
                // handled, the method returns true so the web view does not navigate; otherwise
                // the default WebViewClient decision is used.
                CMBKeyboardFunc p = new CMBKeyboardFunc(ZHPayActivity.this);
                boolean bHandled = p.HandleUrlCall(webView, url);

                boolean shouldOverrideUrlLoading = false;

                if (!bHandled) {
                    shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
                } else {
                    shouldOverrideUrlLoading = true;
                    if (url.contains("http://return.example/return_url.jsp")) {
                    }
                }

                return shouldOverrideUrlLoading;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                activity_zh_pay_progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Success is detected only by a substring of a finished page's URL. If that page
                // finishes loading more than once, the toast is shown again each time.
                if (url.contains("MB_EUserP_PayOK")) {
                    showToast("支付成功！");

                    isSuccess = true;

                    activity_zh_pay_btn_ok.setVisibility(View.VISIBLE);
                    activity_zh_pay_btn_back.setVisibility(View.GONE);

                }
                // Runs for every finished page, including the success page, so the bar never stays
                // visible after a load completes.
                activity_zh_pay_progressbar.setVisibility(View.GONE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                activity_zh_pay_progressbar.setProgress(newProgress);
            }
        });

        // CookieSyncManager.getInstance throws unless createInstance has run first, so the three
        // calls must stay in this order. Any exception here is swallowed so that getData is still
        // reached.
        try {
            // 清除已有的cookie
            CookieSyncManager.createInstance(this.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }


        getData();
    }

    @OnClick(R.id.activity_zh_pay_btn_ok)
    protected void onOkClick() {
        toHome();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // If the intent carries no "billno" extra, a null value is put into the form.
        map.put("billNo", getIntent().getStringExtra("billno"));
        map.put("notify_url", "http://pay.example/mobile/payback");
        map.put("signNoticeUrl", "http://pay.example/mobile/signNoticeUrl");

        HttpUtils.postForm("https://pay.example/mobile/cmbPay", map, new GetDataResponseHandler(me, "获取支付信息中..."));
    }

    private class GetDataResponseHandler extends JsonResponseListener {
        public GetDataResponseHandler(Context context, String message) {
            super(context, message);
        }

        @Override
        public void onNext(JSONObject r) {
            super.onNext(r);
            // Only code "00" loads the payment form. "01" shows the server message and sends the
            // user to login, and any other code just shows the message.
            if ("00".equals(HttpUtils.getResultCode(r))) {
                String cmbUrl = AgentSharedPreferences.getUserInfo(me).getCmbUrl();

                JSONObject jo = r.getJSONObject("data");

                String data = jo.getString("prePay");

                // Both values are HTML-encoded, with null replaced by an empty string, so quotes
                // in the JSON cannot break the attributes. For example, {"a":"b"} is written as
                // {&quot;a&quot;:&quot;b&quot;}, and the browser decodes it back before posting.
                // The inline script submits the form as soon as it loads, so the web view posts
                // jsonRequestData to that URL.
                String content = "<form id=\"paysubmit\" name=\"paysubmit\" action=\"" + TextUtils.htmlEncode(cmbUrl == null ? "" : cmbUrl) + "\" method=\"post\">\n" +
                        "<input type=\"hidden\" name=\"jsonRequestData\" value='" + TextUtils.htmlEncode(data == null ? "" : data) + "'/>\n" +
                        "<input style=\"display: none\" type=\"submit\" value=\"提交\" />\n" +
                        "</form>\n" +
                        "<script>document.forms['paysubmit'].submit();</script>";


                // loadData treats plain content as URL-encoded, so characters such as % or # would
                // be misread. Base64 with NO_WRAP and the "base64" encoding passes the UTF-8 bytes
                // through unchanged, including the non-ASCII button text.
                webView.loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");

            } else if ("01".equals(HttpUtils.getResultCode(r))) {
                showToast(HttpUtils.getResultMessage(r));
                toLogin();
            } else {
                showToast(HttpUtils.getResultMessage(r));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A network failure only shows a toast; nothing retries the request.
            showToast(R.string.common_network_unreachable);
        }
    }

    @Override
    public void onBackPressed() {
        if (!isSuccess) {
            super.onBackPressed();
        }
    }
}
