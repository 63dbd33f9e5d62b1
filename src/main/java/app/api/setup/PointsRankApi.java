/*
 * Points ranking for a group, a paged student list, and two flag setters: one for homework
 * excellence, one for pinning a session.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PointsRankApi {

    /**
     * rank_type is an int and always sent; getAllPointsRank below takes only the group.
     */
    @GET("points/getmypointsrank")
    Call<ResponseBody> getMyPointsRank(
            @Query("rank_type") int rankType,
            @Query("group_id") String groupId
    );

    @GET("points/getallofmypointsrank")
    Call<ResponseBody> getAllPointsRank(@Query("group_id") String groupId);

    /**
     * type, page and size are ints and so always present in the query.
     */
    @GET("studentManage/getstudentlist")
    Call<ResponseBody> getStudentList(
            @Query("group_id") String groupId,
            @Query("type") int type,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * is_excellent is an int form field and is always sent.
     */
    @FormUrlEncoded
    @POST("v1/homework/set-excellent")
    Call<ResponseBody> setHomeworkExcellent(
            @Field("homework_id") String homeworkId,
            @Field("is_excellent") int isExcellent
    );

    /**
     * Session-level counterpart of GroupManageApi.setGroupTop, using the same is_top int field.
     */
    @FormUrlEncoded
    @POST("session/setsessiontop")
    Call<ResponseBody> setSessionTop(
            @Field("session_id") String sessionId,
            @Field("is_top") int isTop
    );
}
