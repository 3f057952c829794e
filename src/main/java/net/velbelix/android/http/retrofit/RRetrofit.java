package net.velbelix.android.http.retrofit;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Shared Retrofit setup; one OkHttp client keeps the session cookie for every service.
 */
public class RRetrofit {

    private static final String BASE_URL = "http://pay.example/";

    /**
     * Session cookie: taken from each answer's Set-Cookie and sent on every request while non-null.
     */
    public static String cookie = null;

    private static Retrofit retrofit;

    public static synchronized void init() {
        // One client serves all services, so the cookie and the interceptor apply to every call.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // The system property fypay.server sends every request to that server instead.
                String server = System.getProperty("fypay.server");
                if (server != null) {
                    HttpUrl target = HttpUrl.parse(server);
                    // Only scheme, host and port change, while path and query stay as Retrofit
                    // built them.
                    builder.url(chain.request().url().newBuilder().scheme(target.scheme())
                            .host(target.host()).port(target.port()).build());
                }
                if (cookie != null) {
                    // header replaces any Cookie the request already had.
                    builder.header("Cookie", cookie);
                }
                Response response = chain.proceed(builder.build());
                String setCookie = response.header("Set-Cookie");
                if (setCookie != null) {
                    // Keeps name=value only, so "SID=a1; Path=/" becomes "SID=a1", and with
                    // several Set-Cookie headers one value is kept.
                    cookie = setCookie.split(";")[0];
                }
                return response;
            }
        }).build();
        retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(Retrofit2ConverterFactory.create()).build();
    }

    /**
     * Service for JSON calls; builds the setup first when init has not run in this process.
     */
    public static synchronized <T> T create(Class<T> service) {
        // Services made before a later init keep the old Retrofit and client.
        if (retrofit == null) {
            init();
        }
        return retrofit.create(service);
    }

    /**
     * Service for downloads: Retrofit's built-in converter hands ResponseBody answers out raw.
     */
    public static <T> T createForFile(Class<T> service) {
        return create(service);
    }
}
