/*
 * Provides an RxJava Subscriber for ResponseBody downloads that ties a progress dialog to the
 * request's lifetime. onStart runs on the thread that calls subscribe and shows the dialog; onNext
 * or onError hides it again, while onCompleted does nothing. Subclasses that override these
 * callbacks need to call super, or the dialog stays up.
 */
package net.velbelix.android.http.retrofit;

import android.content.Context;

import com.yunhuo.appbase.R;

import net.velbelix.android.views.CustomProgressDialog;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class FileResponseListener extends Subscriber<ResponseBody> {

    private Context context = null;
    private boolean isShowProgress = true;
    private CustomProgressDialog loadingProgress;
    private String loadingText = null;

    /**
     * Without loadingText, the dialog shows the common_loading string resource; passing false
     * hides progress entirely.
     */
    public FileResponseListener(Context context, boolean isShowProgress) {
        this.context = context;
        this.isShowProgress = isShowProgress;
    }

    /**
     * Passing a text always turns progress display on.
     */
    public FileResponseListener(Context context, String loadingText) {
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
    public void onNext(ResponseBody body) {
        dismissLoading();
    }


    /**
     * The dialog is built on the first start and reused on later ones. Unlike
     * JsonResponseListener, it keeps the dialog's default cancelable setting.
     */
    private void showLoading() {
        if (isShowProgress) {
            if (loadingProgress == null) {
                loadingProgress = new CustomProgressDialog(context);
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
     * Does nothing when no dialog was ever built, for example with isShowProgress false, or when
     * it is already hidden.
     */
    private void dismissLoading() {
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
    }
}
