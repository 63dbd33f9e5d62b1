/*
 * Retrofit endpoint that fetches a HybridConfig from a caller-supplied URL, sending Cache-Control:
 * no-cache.
 */
package app.hybrid;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface ConfigApi {

    @Headers({"Cache-Control: no-cache"})
    @GET
    Observable<HybridConfig> fetchConfig(@Url String url);

}
