/*
 * Retrofit interface that posts a homework's form fields to the save endpoint and emits the parsed
 * result as an Observable.
 */
package homework.save;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeworkApi {

    @FormUrlEncoded
    @POST("v1/homework/save")
    Observable<HomeworkSaveResult> saveHomework(@FieldMap Map<String, Object> body);
}
