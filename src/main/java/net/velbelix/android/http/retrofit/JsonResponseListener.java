/*
 * Provides an RxJava Subscriber for JSON responses that shows a non-cancelable progress dialog
 * from onStart until the first onNext or onError. onStart runs on the thread calling subscribe, so
 * the dialog appears there before the request runs. Subclasses that override onNext or onError
 * must call super, or the dialog remains shown.
 */
package net.velbelix.android.http.retrofit;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.yunhuo.appbase.R;

import net.velbelix.android.views.CustomProgressDialog;

import rx.Subscriber;

public class JsonResponseListener extends Subscriber<JSONObject> {

    private Context context = null;
    private boolean isShowProgress = true;
    private CustomProgressDialog loadingProgress;
    private String loadingText = null;

    /**
     * With true, the dialog shows the common_loading string resource; false suppresses it.
     */
    public JsonResponseListener(Context context, boolean isShowProgress) {
        this.context = context;
        this.isShowProgress = isShowProgress;
    }

    /**
     * Supplying a text forces progress display on and uses that text as the message.
     */
    public JsonResponseListener(Context context, String loadingText) {
        this.context = context;
        this.isShowProgress = true;
        this.loadingText = loadingText;
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
    }

    @Override
    public void onNext(JSONObject jsonObject) {
        dismissLoading();
    }

    /**
     * The dialog is created lazily once per listener and then reused. Because it is
     * non-cancelable, the user cannot dismiss it; only onNext or onError closes it.
     */
    private void showLoading() {
        if (isShowProgress) {
            if (loadingProgress == null) {
                loadingProgress = new CustomProgressDialog(context);
                loadingProgress.setCancelable(false);
                if (loadingText == null) {
                    loadingProgress.setMessage(context.getString(R.string.common_loading));
                } else {
                    loadingProgress.setMessage(loadingText);
                }
            }
            loadingProgress.show();
        }
    }

    /**
     * Guards against a dialog that was never built or is already hidden, so repeated or
     * error-after-result calls do nothing.
     */
    private void dismissLoading() {
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
    }
}
