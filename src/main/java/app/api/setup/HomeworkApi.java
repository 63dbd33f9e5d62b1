/*
 * Resolves an object id from an skey, deletes a homework, and pages through a question's homework
 * list.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeworkApi {

    @FormUrlEncoded
    @POST("common/getobjid")
    Call<ResponseBody> getObjId(@Field("skey") String skey);

    @FormUrlEncoded
    @POST("session/deletehomework")
    Call<ResponseBody> deleteHomework(@Field("homework_id") String homeworkId);

    /**
     * get_others and is_shield are Strings and are dropped from the query when null. page and size
     * are ints and are always sent; for example, page 1 with size 10 adds page=1&size=10.
     */
    @GET("session/gethomeworklist")
    Call<ResponseBody> getHomeworkList(
            @Query("question_id") String questionId,
            @Query("get_others") String getOthers,
            @Query("is_shield") String isShield,
            @Query("page") int page,
            @Query("size") int size
    );
}
