/*
 * Retrofit definitions for reading an element's presentation list and for saving its presentation
 * config as a form post.
 */
package app.homework.network;

import app.homework.model.PageList;
import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PresentationApi {

    @GET("v1/homework/get-presentation-list")
    Observable<PageList> fetchPresentationList(@Query("element_id") String elementId);

    /**
     * Sends element_id, the integer type and the presentations string as url-encoded form fields;
     * the presentations string goes as given, with no encoding done here.
     */
    @FormUrlEncoded
    @POST("v1/homework/save-presentation-config")
    Observable<ResponseBodyWrapper> savePresentationConfig(@Field("element_id") String ele, @Field("type") int type,
                                                  @Field("presentations") String presentations);
}
