/*
 * Provides static request helpers. Each one builds an RApiService proxy through RRetrofit (create
 * for JSON calls, createForFile for downloads), runs the call on a new thread and hands the
 * results to the given Subscriber. The JSON calls pair with JsonResponseListener and the downloads
 * with FileResponseListener, matching their JSONObject and ResponseBody types. The getResult
 * helpers then read fields from the returned JSONObject.
 */
package net.velbelix.android.http.retrofit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import net.velbelix.android.http.form.BaseForm;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpUtils {

    public static void get(String path, Map<String, String> params, Subscriber subscriber) {
        RApiService iRetrofit = RRetrofit.create(RApiService.class);
        iRetrofit.get(path, params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public static void downloadApk(String url, Subscriber subscriber) {
        RApiService iRetrofit = RRetrofit.createForFile(RApiService.class);
        iRetrofit.downloadApk(url).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public static void downloadFile(String url, Subscriber subscriber) {
        RApiService iRetrofit = RRetrofit.createForFile(RApiService.class);
        // Unlike every other call here, results are observed on a new thread rather than the
        // Android main thread, so the subscriber's onNext and onError run off the UI thread.
        iRetrofit.downloadFile(url).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(subscriber);
    }

    public static void post(String path, BaseForm from, Subscriber subscriber) {
        RApiService iRetrofit = RRetrofit.create(RApiService.class);
        // Uses JSON.toJSON, not BaseForm.toString, so the null-to-default serializer features of
        // toString do not apply to this body.
        JSONObject param = (JSONObject) JSON.toJSON(from);
        iRetrofit.post(path, param).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public static void postForm(String url, Map<String, Object> form, Subscriber subscriber) {
        RApiService iRetrofit = RRetrofit.create(RApiService.class);
        // The Map argument selects the @FieldMap overload of post, so entries are sent
        // form-url-encoded instead of as a JSON body.
        iRetrofit.post(url, form).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Reads the "data" field converted to clazz. A null response gives null, and so does a
     * response without that key.
     */
    public static <T> T getResult(JSONObject object, Class<T> clazz) {
        if (object == null) {
            return null;
        }
        return object.getObject("data", clazz);
    }

    public static <T> T getResult(JSONObject object, Class<T> clazz, String key) {
        if (object == null) {
            return null;
        }
        return object.getObject(key, clazz);
    }

    public static String getResultCode(JSONObject object) {
        if (object == null) {
            // Only a null response falls back to "99"; a response lacking resultCode still returns
            // null.
            return "99";
        }
        return object.getObject("resultCode", String.class);
    }

    public static String getResultMessage(JSONObject object) {
        if (object == null) {
            // As with the code, the "" fallback covers only a null response, not a missing
            // resultMessage key.
            return "";
        }
        return object.getObject("resultMessage", String.class);
    }

}
