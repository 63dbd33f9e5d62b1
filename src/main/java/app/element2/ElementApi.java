/*
 * Retrofit interface whose single form-encoded POST saves an element under a parent identified by
 * id and type. The reply is emitted through an RxJava Observable as an untyped Object.
 */
package app.element2;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;

public interface ElementApi {

    @FormUrlEncoded
    @POST("v1/element/save")

    Observable<Object> saveElement(@Field(value = "parent_id") String parentId,
                                @Field(value = "parent_type") String parentType,
                                @Field(value = "element_id") String elementId,
                                @Field(value = "element_data") String jData);


}
