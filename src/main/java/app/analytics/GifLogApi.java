/*
 * Declares a GET to the gif log endpoint that sends every entry of the given map as a query
 * parameter.
 */
package app.analytics;

import java.util.Map;

import app.homework.result.ResponseBodyWrapper;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GifLogApi {

    @GET("hm.gif")
    Observable<ResponseBodyWrapper> fetchLog(@QueryMap Map<String, String> params);
}
