/*
 * Retrofit definition for fetching the global homework config.
 */
package app.homework.network;

import app.homework.model.HomeworkConfig;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GlobalConfigApi {

    /**
     * The t parameter is sent with the request as a query value.
     */
    @GET("napi/homework/global-config")
    Observable<HomeworkConfig> fetchGlobalConfig(@Query("t") long t);
}
