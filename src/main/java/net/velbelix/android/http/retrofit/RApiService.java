/*
 * Declares the Retrofit interface behind HttpUtils. Each method takes its target through @Url and
 * returns an rx Observable. JSONObject results depend on the converter of the Retrofit instance
 * that built the proxy.
 */
package net.velbelix.android.http.retrofit;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface RApiService {

    @GET
    Observable<JSONObject> get(@Url String url, @QueryMap Map<String, String> params);

    @Streaming//大文件需要加入这个判断，防止下载过程中写入到内存中
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    @GET
    Observable<ResponseBody> downloadApk(@Url String url);

    @POST
    Observable<JSONObject> post(@Url String url, @Body JSONObject body);


    /**
     * Each map entry becomes a form field, and the explicit header fixes the content type and
     * UTF-8 charset.
     */
    @FormUrlEncoded()
    @Headers({"Content-Type:application/x-www-form-urlencoded;charset=UTF-8;"})
    @POST()
    Observable<JSONObject> post(@Url String url, @FieldMap Map<String, Object> params);

}
