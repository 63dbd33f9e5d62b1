/*
 * Caches one Retrofit instance per base URL and one service proxy per interface. Each client adds
 * a TokenInterceptor to a client built by HttpClientFactory and uses an RxJava3 adapter that
 * subscribes on the io scheduler. The interceptor reads each JSON body without consuming it,
 * optionally copies a new token field into AccountHelper and, when clearOnFailure is set, clears
 * the stored token on failed replies or reset-password codes. getInstance turns on token syncing
 * only for the tapp and passport hosts and never turns on clearing.
 */
package app.http.callback;

import android.text.TextUtils;
import android.util.Log;

import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.melsanor.support.networklib.api.ErrorCode;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import io.reactivex.rxjava3.schedulers.Schedulers;

import okio.Buffer;
import okio.BufferedSource;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import account.AccountHelper;
import app.gson.ApiResponseConverter;
import app.gson.GsonConverterFactory;
import app.network.HttpClientFactory;
import app.network.ResponseDataParser;

public class RetrofitClient {
    /**
     * 多域名多客户端情况
     */
    public static final ConcurrentHashMap<String, RetrofitClient> instances = new
            ConcurrentHashMap();

    /**
     * service缓存, thread safe
     */
    public final ConcurrentHashMap<Class, Object> serviceCache = new ConcurrentHashMap<>();

    public final Retrofit retrofit;

    public RetrofitClient(String url, boolean syncToken, boolean clearTokenIfFailed) {
        retrofit = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(url) ? HostUtil.HOST_API : url)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(HttpClientFactory.buildClient(0).addInterceptor(new TokenInterceptor(syncToken, clearTokenIfFailed)).build())
                .addConverterFactory(GsonConverterFactory.create(JsonUtil.getGsonInstance(), new ApiResponseConverter()))
                .build();
    }

    public static RetrofitClient getInstance(String url) {
        // A cached client is returned as is, whatever flags it was built with.
        if (null != instances.get(url)) {
            return instances.get(url);
        } else {
            // Syncing is on only when url equals HOST_TAPP or HOST_PASSPORT; the last argument
            // keeps clearing off for every client created here.
            RetrofitClient client = new RetrofitClient(url, HostUtil.HOST_TAPP.equals(url) || HostUtil.HOST_PASSPORT.equals(url), false);
            instances.put(url, client);
            return client;
        }
    }

    public <T> T getService(Class<T> cls) {
        if (cls == null) {
            throw new RuntimeException("service is null!");
        }
        if (null != serviceCache.get(cls)) {
            return (T) serviceCache.get(cls);
        }

        // The proxy is built once per interface; later calls reuse it from serviceCache.
        T service = retrofit.create(cls);
        serviceCache.put(cls, service);
        return service;
    }

    public static class TokenInterceptor implements Interceptor {

        /**
         * Used when the content type names no charset.
         */
        public Charset charset = StandardCharsets.UTF_8;

        public final boolean syncToken;

        public final boolean clearOnFailure;

        public TokenInterceptor(boolean syncToken, boolean clearOnFailure) {
            this.syncToken = syncToken;
            this.clearOnFailure = clearOnFailure;
        }

        @Override
        public Response intercept(Chain chain) throws java.io.IOException {
            // The request goes out unchanged, and the same response object is always returned;
            // only the token store is affected.
            final Response originalResponse = chain.proceed(chain.request());
            try {
                // Bodies with no content type are passed through unread.
                if (originalResponse.body() != null && originalResponse.body().contentType() != null) {
                    BufferedSource source = originalResponse.body().source();
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.getBuffer();
                    Charset charset = this.charset;
                    MediaType contentType = originalResponse.body().contentType();
                    if (contentType != null) {
                        charset = contentType.charset(this.charset);
                    }
                    // Reading a clone leaves the buffered bytes in place for the converter
                    // downstream.
                    String responseBody = buffer.clone().readString(charset);
                    Log.d("TokenHandlerInterceptor", "intercept responseBody length: " + responseBody.length());
                    if (!TextUtils.isEmpty(responseBody)) {
                        // A body that is not a JSON object throws here; the catch below logs it
                        // and the response is still returned.
                        JSONObject jsonObject = new JSONObject(responseBody);
                        if (syncToken) {
                            saveToken(jsonObject);
                        }
                        boolean success = false;
                        // Same rule as ResponseHandler: status wins when present, otherwise
                        // error_code 0 means success.
                        if (jsonObject.has("status")) {
                            success = jsonObject.optBoolean("status");
                        } else {
                            success = jsonObject.optInt("error_code") == 0;
                        }
                        if (success) {
                            String result = jsonObject.optString("data");
                            result = ResponseDataParser.parse(result);
                            // clear token 逻辑
                            if (clearOnFailure) {
                                handleFailedClear(result);
                            }
                        } else {
                            if (clearOnFailure) {
                                // A failed reply passes an empty string, which clears the token
                                // unconditionally.
                                handleFailedClear("");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TokenHandlerInterceptor", "token handler exception: " + e.getMessage());
            }
            return originalResponse;
        }

        public final void saveToken(JSONObject jsonObject) {
            String token = jsonObject.optString("token");
            // Only a non-empty token that differs from the stored one is written, so replies
            // without a token leave it alone.
            if (!TextUtils.isEmpty(token) && !token.equals(AccountHelper.getToken())) {
                Log.d("TokenHandlerInterceptor", " NetWorkLocalConfig.setTokenValue");
                AccountHelper.setToken(token);
            }
        }

        public final void handleFailedClear(String result) throws JSONException {
            if (!TextUtils.isEmpty(result)) {
                // Data that is not a JSON object throws JSONException, caught in intercept, so the
                // token is kept.
                JSONObject jsonObjectSub = new JSONObject(result);
                int errorCode = jsonObjectSub.optInt("code");
                Log.d("TokenHandlerInterceptor", " isFailedClearToken code: " + errorCode);
                if (ErrorCode.Account.needResetPassword(errorCode)) {
                    AccountHelper.clearToken();
                    Log.d("HttpResponseDCB", "setTokenValue(null)");
                }
            } else {
                AccountHelper.clearToken();
                Log.d("TokenHandlerInterceptor", " isFailedClearToken isFailedClearToken " +
                        "setTokenValue");
            }
        }
    }
}
