/*
 * Retrofit GET call that emits enterprise info as an RxJava Observable.
 */
package enterprise.config;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface EnterpriseInfoApi {
    @GET("v1/enterprise/info")
    Observable<EnterpriseInfo2> fetchEnterpriseInfo();
}
