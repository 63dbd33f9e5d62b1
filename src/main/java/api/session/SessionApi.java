/*
 * Retrofit endpoint declarations for sessions. The form-encoded POST opens a session with an id
 * and status. The two GETs log in with a code and share link, or create a share link for a group.
 * Each emits a wrapped response body.
 */
package api.session;

import io.reactivex.rxjava3.core.Observable;
import app.homework.result.ResponseBodyWrapper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SessionApi {
    @FormUrlEncoded
    @POST("openSession")
    Observable<ResponseBodyWrapper> openSession(@Field("sessionId") String sessionId, @Field("sessionStat") String sessionStat);

    @GET("appLogin")
    Observable<ResponseBodyWrapper> appLogin(@Query("code") String code, @Query("shareLink") String shareLink);

    @GET("makeShareLink")
    Observable<ResponseBodyWrapper> makeShareLink(@Query("groupId") String groupId);
}
