/*
 * Declares a GET asking about the collected state of several objects of one type, passing all ids
 * as one string.
 */
package app.course.collection;

import app.homework.result.ResponseBodyWrapper;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CollectionStatusApi {

    @GET("uapi/v1/collections/is-collected-multi")
    Observable<ResponseBodyWrapper> isCollectedMulti(@Query("obj_ids") String ids, @Query("obj_type") String objectType);
}
