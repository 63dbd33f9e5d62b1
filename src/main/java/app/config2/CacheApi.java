/*
 * Declares a Retrofit GET that fetches the error-guard config from a caller-supplied URL and asks
 * caches not to serve a stored copy.
 */
package app.config2;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface CacheApi {

	@GET
	@Headers("Cache-Control: no-cache")
	Observable<ErrorGuardConfig> fetchErrorGuard(@Url String url);

}
