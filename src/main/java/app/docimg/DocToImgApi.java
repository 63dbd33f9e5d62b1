/*
 * Declares two Retrofit calls on the nwapi doc-to-img resource endpoints, and each emits its reply
 * as a ResponseBodyWrapper through an RxJava Observable.
 */
package app.docimg;

import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DocToImgApi {

    /**
     * This is a form-encoded POST. The groupId argument is sent as the resource_id field, and
     * needNotes is sent as a string, not as a boolean.
     */
    @FormUrlEncoded
    @POST("nwapi/resource/doc-to-img")
    Observable<ResponseBodyWrapper> convertDocToImg(@Field("type") String elementType,
                           @Field("resource_id") String groupId,
                           @Field("need_notes") String needNotes,
                           @Field("url") String url);

    /**
     * The status GET sends the same kind of id under the plural query name resource_ids, along
     * with the element type.
     */
    @GET("nwapi/resource/doc-to-img-status")
    Observable<ResponseBodyWrapper> queryDocToImgStatus(@Query("type") String elementType,
                               @Query("resource_ids") String groupId);
}
