/*
 * Declares two Retrofit calls on the homework save-extra and ai-score endpoints. The first is a
 * form POST that stores a file URL under presentation_recording and returns a ResponseStatusBody.
 * The second is a GET whose reply arrives as an untyped Gson JsonObject.
 */
package app.gesture5;

import app.homework.result.ResponseStatusBody;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SaveExtraApi {

    /**
     * The fileUrl argument travels as the presentation_recording field, next to homework_id.
     */
    @FormUrlEncoded
    @POST("v1/homework/save-extra")
    Observable<ResponseStatusBody> saveExtra(@Field("homework_id") String homeworkId,
                        @Field("presentation_recording") String fileUrl
    );

    /** The AI scores kept for the homework homeworkId of the element parentId. */
    @GET("v1/homework/ai-score")
    Observable<com.google.gson.JsonObject> queryAiScore(@Query("parent_id") String parentId,
                                                        @Query("homework_id") String homeworkId);
}
