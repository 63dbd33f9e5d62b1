/*
 * Form-encoded Retrofit POST that saves setup data for a parent given by type and id, returning an
 * RxJava Observable of an untyped Object.
 */
package app.element2;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;

public interface SetupApi {

    @FormUrlEncoded
    @POST("v1/setup/save")

    Observable<Object> saveSetup(@Field(value = "parent_type") String parentType,
                              @Field(value = "parent_id") String parentId,
                              @Field(value = "setup_data") String setupData);

}
