/*
 * Starts and polls a session's weike-to-video conversion, edits a photo's URL and title, and
 * publishes or counts group notifications.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VideoNotificationApi {

    @GET("session/weike2video")
    Call<ResponseBody> weikeToVideo(@Query("session_id") String sessionId);

    /**
     * All three photo fields are Strings; a null one is left out of the form.
     */
    @FormUrlEncoded
    @POST("session/editphoto")
    Call<ResponseBody> editPhoto(
            @Field("photo_id") String photoId,
            @Field("photo_url") String photoUrl,
            @Field("photo_title") String photoTitle
    );

    /**
     * Status counterpart to weikeToVideo, keyed by the same session_id.
     */
    @GET("session/weike2videostatus")
    Call<ResponseBody> getWeikeVideoStatus(@Query("session_id") String sessionId);

    /**
     * content is one form field sent as given; a null is dropped rather than sent empty.
     */
    @FormUrlEncoded
    @POST("group/publishNotification")
    Call<ResponseBody> publishNotification(
            @Field("group_id") String groupId,
            @Field("content") String content
    );

    @GET("group/getNotificationCount")
    Call<ResponseBody> getNotificationCount(@Query("group_id") String groupId);
}
