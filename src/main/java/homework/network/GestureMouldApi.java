/*
 * Retrofit interface that fetches a GestureMould from a full URL passed in with each call, sending
 * a no-cache header so HTTP caches are bypassed.
 */
package homework.network;

import com.melsanor.activity.session.normal.show.homework.bean.GestureMould;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface GestureMouldApi {

    @GET
    @Headers("Cache-Control: no-cache")
    Observable<GestureMould> fetchGestureMould(@Url String url);
}
