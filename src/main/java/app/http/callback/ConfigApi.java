package app.http.callback;

import app.homework.result.ResponseBodyWrapper;

import okhttp3.ResponseBody;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 服务相关Api
 */
public interface ConfigApi {

    /**
     * 按完整地址请求
     */
    @GET
    Call<ResponseBody> fetchUrl(@Url String url);

    /**
     * 请求配置中心
     */
    @GET("napi/config/center")
    Observable<ResponseBodyWrapper> getConfigCenter(@Query("key") String key, @Query("t") long time);
}
