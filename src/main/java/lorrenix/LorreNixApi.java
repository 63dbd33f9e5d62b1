/*
 * Retrofit service for an element's relation practice: saveLorreNix posts form-encoded fields and
 * returns a status body, and getLorreNix fetches the practice by element_id, both as RxJava
 * Observables.
 */
package lorrenix;

import java.util.Map;

import app.homework.result.ResponseStatusBody;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LorreNixApi {
    @POST("v1/element/save-relation-practice")
    @retrofit2.http.FormUrlEncoded
    Observable<ResponseStatusBody> saveLorreNix(@FieldMap Map<String, Object> body);

    @GET("v1/element/get-relation-practice")
    Observable<LorreNixInfo> getLorreNix(@Query("element_id") String elementId);
}
