/*
 * Fetches an Alibaba speech token from the app's API host through Retrofit and returns it as an
 * Observable. Gson maps the response's nls_t field onto token, and @Keep keeps the class from
 * being removed or renamed by code shrinking.
 */
package com.melsanor.asr.service.ali;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import java.io.Serializable;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class AliToken implements Serializable {

    @SerializedName("nls_t")
    public String token;

    public interface AliTokenApiService {

        @GET("v1/aliyun/token")
        Observable<AliToken> getAliToken(@Query("t") long time);
    }

    @NonNull
    public static Observable<AliToken> getToken() {
        AliTokenApiService service = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(AliTokenApiService.class);
        // The current time in milliseconds is sent as the t query parameter, so each request URL
        // differs.
        return service.getAliToken(System.currentTimeMillis());
    }
}
