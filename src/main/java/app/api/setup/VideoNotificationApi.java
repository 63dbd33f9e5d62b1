package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface VideoNotificationApi {

    /**
     * This call is paired with getWeikeVideoStatus, which takes the same session id.
     */
    @f("session/weike2video")
    Call<ResponseBody> weikeToVideo(@t_2("session_id") String sessionId);

    @e
    @o_2("session/editphoto")
    Call<ResponseBody> editPhoto(
            @c_2("photo_id") String photoId,
            @c_2("photo_url") String photoUrl,
            @c_2("photo_title") String photoTitle
    );

    @f("session/weike2videostatus")
    Call<ResponseBody> getWeikeVideoStatus(@t_2("session_id") String sessionId);

    /**
     * group_id and content are plain strings, and content is neither checked nor altered here.
     */
    @e
    @o_2("group/publishNotification")
    Call<ResponseBody> publishNotification(
            @c_2("group_id") String groupId,
            @c_2("content") String content
    );

    @f("group/getNotificationCount")
    Call<ResponseBody> getNotificationCount(@t_2("group_id") String groupId);
}
