/*
 * Updates a speech-text resource's content and pages through the speech text of a typed object.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SpeechTextApi {

    /**
     * resource_text_id is a long and always sent; is_whole and content are dropped when null.
     */
    @FormUrlEncoded
    @POST("session/updatespeechtext")
    Call<ResponseBody> updateSpeechText(
            @Field("resource_text_id") long resourceTextId,
            @Field("is_whole") String isWhole,
            @Field("content") String content
    );

    /**
     * page and size are Strings here, so a null leaves them out of the query instead of sending a
     * number.
     */
    @GET("session/getspeechtextinfo")
    Call<ResponseBody> getSpeechTextInfo(
            @Query("obj_id") String objId,
            @Query("obj_type") String objType,
            @Query("get_type") String getType,
            @Query("page") String page,
            @Query("size") String size
    );
}
