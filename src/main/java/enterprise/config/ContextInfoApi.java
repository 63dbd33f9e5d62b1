/*
 * Retrofit GET call that emits the context-info response as an RxJava Observable.
 */
package enterprise.config;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface ContextInfoApi {

    @GET("v1/config/context-info")
    Observable<ContextInfo> fetchContextInfo();
}
