/*
 * Lets the user pick how to pay a bill, using the bill number and a payment-method model read from
 * the launching intent. It shows or hides the WeChat, Alipay and CMB rows and sets each row's fee
 * label. A WeChat or Alipay tap posts the bill number to the backend, and the matching response
 * listener checks the result code and passes the returned order data to doWxpay or doAlipay.
 * Alipay calls its SDK on a worker thread and reports back through mAliPayHandler on the main
 * thread. The CMB row opens ZHPayActivity instead, and both SDK clients are created in initData
 * during onCreate, before any tap can reach them.
 */
package cn.tortalin.fypay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBRequest;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.alipay.PayResult;
import cn.tortalin.fypay.base.activity.BaseDbActivity;
import cn.tortalin.fypay.model.PayWayModel;
import cn.tortalin.fypay.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;

public class PayWayActivity extends BaseDbActivity {

  @BindView(R.id.activity_pay_way_btn_back)
  protected ImageView activity_pay_way_btn_back;
  @BindView(R.id.activity_pay_way_view_wepay_deal_money)
  protected TextView activity_pay_way_view_wepay_deal_money;
  @BindView(R.id.activity_pay_way_view_alipay_deal_money)
  protected TextView activity_pay_way_view_alipay_deal_money;
  @BindView(R.id.activity_pay_way_view_zhpay_deal_money)
  protected TextView activity_pay_way_view_zhpay_deal_money;
  @BindView(R.id.activity_pay_way_view_wepay)
  protected View activity_pay_way_view_wepay;
  @BindView(R.id.activity_pay_way_view_alipay)
  protected View activity_pay_way_view_alipay;
  @BindView(R.id.activity_pay_way_view_zhpay)
  protected View activity_pay_way_view_zhpay;
  @BindView(R.id.activity_pay_way_view_wepay_line)
  protected View activity_pay_way_view_wepay_line;
  @BindView(R.id.activity_pay_way_view_alipay_line)
  protected View activity_pay_way_view_alipay_line;
  @BindView(R.id.activity_pay_way_view_zhpay_line)
  protected View activity_pay_way_view_zhpay_line;

  /**
   * Filled from intent extras in initData; billno is sent with each order request and passed on to
   * the CMB screen.
   */
  String billno = null;
  String total = null;
  /**
   * When null, every row keeps its layout visibility and fee text, and no tap is blocked by a
   * status check.
   */
  PayWayModel payway = null;


  private static final int ALI_PAY_FLAG = 1;
  private static final int ALI_AUTH_FLAG = 2;
  @SuppressLint("HandlerLeak")
  private Handler mAliPayHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case ALI_PAY_FLAG:
          // msg.obj is the map returned by PayTask.payV2.
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          // Only resultStatus is inspected: "9000" shows success and calls toHome, "6001" is
          // reported as a user cancel, and any other status, including null, asks the user to pick
          // another method.
          if (TextUtils.equals(resultStatus, "9000")) {
            showToast("支付成功");
            toHome();
          } else if (TextUtils.equals(resultStatus, "6001")) {
            showToast("用户取消支付");
          } else {
            showToast("支付失败，请选择其他支付方式");
          }
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_pay_way);
    // Binding must come before initData, which writes to the bound views.
    ButterKnife.bind(this);

    initData();
  }

  private void initData() {
    //标题栏返回按钮
    setBackButton(activity_pay_way_btn_back);

    billno = getIntent().getStringExtra("billno");
    total = getIntent().getStringExtra("total");
    // A missing extra leaves payway null.
    payway = (PayWayModel) getIntent().getSerializableExtra("payway");

    // Both SDK clients must exist before a click handler runs: onWepayClick and doWxpay use
    // wxPayApi, and jumpToCMBApp uses cmbApi.
    wxPayApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
    cmbApi = CMBApiFactory.createCMBAPI(this, ZH_APP_ID);

    //根据支付方式支持情况显示内容
    if (payway != null) {
      // The same fee-label rule applies to all three methods. A fee of "2.5" shows "(手续费:2.5元)" in
      // yellow, while a blank fee or exactly "0" shows "(免手续费)". A string such as "0.00" does not
      // equal "0" and is shown as a fee.
      if (!StringUtils.isBlank(payway.getWePay().getDealMoney()) && !"0".equals(payway.getWePay().getDealMoney())) {
        activity_pay_way_view_wepay_deal_money.setText("(手续费:" + payway.getWePay().getDealMoney() + "元)");
        activity_pay_way_view_wepay_deal_money.setTextColor(getResources().getColor(R.color.yellow_light));
      } else {
        activity_pay_way_view_wepay_deal_money.setText("(免手续费)");
        activity_pay_way_view_wepay_deal_money.setTextColor(getResources().getColor(R.color.common_title_bg));
      }
      if (!StringUtils.isBlank(payway.getAlipay().getDealMoney()) && !"0".equals(payway.getAlipay().getDealMoney())) {
        activity_pay_way_view_alipay_deal_money.setText("(手续费:" + payway.getAlipay().getDealMoney() + "元)");
        activity_pay_way_view_alipay_deal_money.setTextColor(getResources().getColor(R.color.yellow_light));
      } else {
        activity_pay_way_view_alipay_deal_money.setText("(免手续费)");
        activity_pay_way_view_alipay_deal_money.setTextColor(getResources().getColor(R.color.common_title_bg));
      }
      if (!StringUtils.isBlank(payway.getCmbPhone().getDealMoney()) && !"0".equals(payway.getCmbPhone().getDealMoney())) {
        activity_pay_way_view_zhpay_deal_money.setText("(手续费:" + payway.getCmbPhone().getDealMoney() + "元)");
        activity_pay_way_view_zhpay_deal_money.setTextColor(getResources().getColor(R.color.yellow_light));
      } else {
        activity_pay_way_view_zhpay_deal_money.setText("(免手续费)");
        activity_pay_way_view_zhpay_deal_money.setTextColor(getResources().getColor(R.color.common_title_bg));
      }
      // A row and its _line view are shown only when the status is exactly "1"; any other value,
      // including null, hides both.
      if ("1".equals(payway.getWepayStatus())) {
        activity_pay_way_view_wepay.setVisibility(View.VISIBLE);
        activity_pay_way_view_wepay_line.setVisibility(View.VISIBLE);
      } else {
        activity_pay_way_view_wepay.setVisibility(View.GONE);
        activity_pay_way_view_wepay_line.setVisibility(View.GONE);
      }
      if ("1".equals(payway.getAliStatus())) {
        activity_pay_way_view_alipay.setVisibility(View.VISIBLE);
        activity_pay_way_view_alipay_line.setVisibility(View.VISIBLE);
      } else {
        activity_pay_way_view_alipay.setVisibility(View.GONE);
        activity_pay_way_view_alipay_line.setVisibility(View.GONE);
      }
      if ("1".equals(payway.getCmbPhoneStatus())) {
        activity_pay_way_view_zhpay.setVisibility(View.VISIBLE);
        activity_pay_way_view_zhpay_line.setVisibility(View.VISIBLE);
      } else {
        activity_pay_way_view_zhpay.setVisibility(View.GONE);
        activity_pay_way_view_zhpay_line.setVisibility(View.GONE);
      }
    }
  }

  /***
   * 选择微信支付
   */
  @OnClick(R.id.activity_pay_way_view_wepay)
  protected void onWepayClick() {
    // Only an explicit "0" status blocks the tap here, so a null payway or any other status goes
    // on to the version check.
    if (payway != null && "0".equals(payway.getWepayStatus())) {
      showToast("暂不支持微信支付");
    } else {
      //判断微信版本是否支持支付
      boolean isPaySupported = wxPayApi.getWXAppSupportAPI() >= 570425345;
      if (!isPaySupported) {
        showToast("暂不支持微信支付");
      } else
        getWxPayOrderInfo();
    }
  }

  /***
   * 选择支付宝支付
   */
  @OnClick(R.id.activity_pay_way_view_alipay)
  protected void onAlipayClick() {
    if (payway != null && "0".equals(payway.getAliStatus())) {
      showToast("暂不支持支付宝支付");
    } else
      getAlipayOrderInfo();
  }

  /***
   * 选择招行一网通支付
   */
  @OnClick(R.id.activity_pay_way_view_zhpay)
  protected void onZhpayClick() {
    // No order request is made here; the bill number is passed on and ZHPayActivity takes over.
    Intent intent = new Intent(me, ZHPayActivity.class);//跳转
    intent.putExtra("billno", billno);
    startActivity(intent);
  }

  /**
   * @Description:判断是否已安装招商银行APP
   * @Return Type: boolean
   */
  private boolean isCMBAppInstalled() {
    PackageInfo packageInfo = null;
    try {
      packageInfo = this.getPackageManager().getPackageInfo("cmb.pb", 0);
    } catch (PackageManager.NameNotFoundException e) {
      packageInfo = null;
    }
    return packageInfo == null ? false : true;
  }

  //get order info
  private void getAlipayOrderInfo() {
    // The response arrives in GetAliOrderInfoResponseHandler, which calls doAlipay when the result
    // code is "00".
    Map<String, Object> param = new HashMap<>();
    param.put("billNo", billno);
    param.put("notify_url", "http://pay.campus.example/mobile/alipaynotify");//支付宝notify_url
    HttpUtils.postForm("https://pay.campus.example/mobile/alipay", param, new GetAliOrderInfoResponseHandler(PayWayActivity.this, "订单提交中..."));
  }

  private void getWxPayOrderInfo() {
    // This request has the same shape as the Alipay one but targets the WeChat endpoint; the
    // response goes to GetWXOrderInfoResponseHandler and then to doWxpay.
    Map<String, Object> param = new HashMap<>();
    param.put("billNo", billno);
    param.put("notify_url", "http://pay.campus.example/mobile/wepaynotify");
    HttpUtils.postForm("https://pay.campus.example/mobile/wxpay", param, new GetWXOrderInfoResponseHandler(PayWayActivity.this, "订单提交中..."));
  }

  private void getZHPayOrderInfo() {
    Map<String, Object> param = new HashMap<>();
    param.put("billNo", billno);
    param.put("notify_url", "http://pay.campus.example/mobile/payback");
    param.put("signNoticeUrl", "http://pay.campus.example/mobile/signNoticeUrl");
    param.put("returnUrl", "fypay://cmbpayback/main");
    HttpUtils.postForm("https://pay.campus.example/mobile/cmbPayForApp", param, new GetZHOrderInfoResponseHandler(PayWayActivity.this, "订单提交中..."));
  }

  /**
   * 阿里支付
   *
   * @param orderInfo
   */
  private void doAlipay(final String orderInfo) {
    // payV2 blocks until the Alipay flow finishes, so it runs on a new thread and hands the result
    // map to mAliPayHandler instead of handling it here.
    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        PayTask alipay = new PayTask(PayWayActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.what = ALI_PAY_FLAG;
        msg.obj = result;
        mAliPayHandler.sendMessage(msg);
      }
    };

    // 在子线程中发起支付
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * 微信支付
   *
   * @param orderInfo
   */
  private void doWxpay(JSONObject orderInfo) {
    // A null object, or one without "appid", is treated as a failed fetch. The other six fields
    // are copied as given, so any missing one is sent as null.
    if (orderInfo != null && orderInfo.getString("appid") != null) {
      PayReq request = new PayReq();
      request.appId = orderInfo.getString("appid");
      request.partnerId = orderInfo.getString("partnerid");
      request.prepayId = orderInfo.getString("prepayid");
      request.nonceStr = orderInfo.getString("noncestr");
      request.timeStamp = orderInfo.getString("timestamp");
      request.packageValue = orderInfo.getString("package");
      request.sign = orderInfo.getString("sign");
      // 先将应用注册到微信，注册成功后再发起支付
      boolean is = wxPayApi.registerApp(WX_APP_ID);
      if (is) {
        wxPayApi.sendReq(request);//发送参数
      }
    } else {
      showToast("获取支付信息失败，请稍后重试");
    }
  }

  /***
   * 查找已生成的订单
   */
  private class GetAliOrderInfoResponseHandler extends JsonResponseListener {

      public GetAliOrderInfoResponseHandler(Context context, String message) {
          super(context, message);
      }

      @Override
      public void onNext(JSONObject jsonObj) {
          super.onNext(jsonObj);
          // Result code "00" means success, and data.result is the order string for doAlipay. Code
          // "01" shows the server message and then calls toLogin. Any other code only shows the
          // message.
          if ("00".equals(HttpUtils.getResultCode(jsonObj))) {// 成功
              JSONObject data = jsonObj.getJSONObject("data");
              String orderInfo = data.getString("result");
              doAlipay(orderInfo);
          } else if ("01".equals(HttpUtils.getResultCode(jsonObj))) {
              showToast(HttpUtils.getResultMessage(jsonObj));
              toLogin();
          } else {
              showToast(HttpUtils.getResultMessage(jsonObj));
          }
      }

      @Override
      public void onError(Throwable e) {
          super.onError(e);
          showToast(R.string.common_network_unreachable);
      }
  }

  private class GetWXOrderInfoResponseHandler extends JsonResponseListener {

    public GetWXOrderInfoResponseHandler(Context context, String message) {
      super(context, message);
    }

    @Override
    public void onNext(JSONObject jsonObj) {
      super.onNext(jsonObj);
      // The result codes are handled as in the Alipay listener, but here data.result is an object
      // holding the WeChat pay fields that doWxpay reads.
      if ("00".equals(HttpUtils.getResultCode(jsonObj))) {// 成功
        JSONObject data = jsonObj.getJSONObject("data");
        JSONObject wepay = data.getJSONObject("result");
        doWxpay(wepay);
      } else if ("01".equals(HttpUtils.getResultCode(jsonObj))) {
        showToast(HttpUtils.getResultMessage(jsonObj));
        toLogin();
      } else {
        showToast(HttpUtils.getResultMessage(jsonObj));
      }
    }

    @Override
    public void onError(Throwable e) {
      super.onError(e);
      showToast(R.string.common_network_unreachable);
    }
  }

  private class GetZHOrderInfoResponseHandler extends JsonResponseListener {

    public GetZHOrderInfoResponseHandler(Context context, String message) {
      super(context, message);
    }

    @Override
    public void onNext(JSONObject jsonObj) {
      super.onNext(jsonObj);
      // On "00" the prePay string from data is URL-encoded as UTF-8, because it becomes the
      // jsonRequestData value in a form-style request string.
      if ("00".equals(HttpUtils.getResultCode(jsonObj))) {// 成功
        JSONObject data = jsonObj.getJSONObject("data");
        String prePay = data.getString("prePay");
        try {
          jumpToCMBApp(URLEncoder.encode(prePay, "UTF-8"));
        } catch (Exception e) {
          showToast(e.getMessage());
        }
      } else if ("01".equals(HttpUtils.getResultCode(jsonObj))) {
        showToast(HttpUtils.getResultMessage(jsonObj));
        toLogin();
      } else {
        showToast(HttpUtils.getResultMessage(jsonObj));
      }
    }

    @Override
    public void onError(Throwable e) {
      super.onError(e);
      showToast(R.string.common_network_unreachable);
    }
  }

  /**
   * Created in initData with ZH_APP_ID and used only by jumpToCMBApp.
   */
  CMBApi cmbApi = null;
  // 招行一网通支付
  private static final String ZH_APP_ID = "YOUR_CMB_APP_ID";

  private void jumpToCMBApp(String curReqData) {
    CMBRequest cmbRequest = getCMBRequestByInput(curReqData);
    // getCMBRequestByInput always sets a non-empty jump URL, so in the shown code the send branch
    // is the one taken.
    if (TextUtils.isEmpty(cmbRequest.mCMBJumpUrl)) {
      Toast.makeText(PayWayActivity.this, "调用失败,cmbJumpUrl不能为空", Toast.LENGTH_SHORT).show();
    } else {
      // The H5 URL set by getCMBRequestByInput is cleared before sending, so the request carries
      // an empty one.
      cmbRequest.mH5Url = "";
      try {
        // An IllegalArgumentException from the CMB SDK is shown as a toast instead of escaping the
        // click path.
        cmbApi.sendReq(cmbRequest);
      } catch (IllegalArgumentException iae) {
        Toast.makeText(PayWayActivity.this, iae.toString(), Toast.LENGTH_SHORT).show();
      }
    }
  }

  private CMBRequest getCMBRequestByInput(String curReqData) {

    CMBRequest request = new CMBRequest();

    // 请求数据由后台返回的预支付信息拼接而成
    request.mRequestData = "charset=utf-8&jsonRequestData=" + curReqData;

    // The jump URL and method are fixed, so only mRequestData changes from order to order.
    request.mCMBJumpUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
    request.mH5Url = "http://121.15.180.66:801/netpayment/BaseHttp.dll?H5PayJsonSDK";
    request.mMethod = "pay";
    return request;
  }

  // 微信支付
  private static final String WX_APP_ID = "YOUR_WX_APP_ID";

  /**
   * Created in initData; used for the version check, app registration and sending the pay request.
   */
  IWXAPI wxPayApi = null;

}
