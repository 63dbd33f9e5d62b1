/*
 * Marks messages read, pages the message list of a channel, reads enterprise categories, and saves
 * an enrollment posted as one string field.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {

    /**
     * A GET whose single ids value is passed as one string, so several ids go in one request as
     * the caller joined them.
     */
    @GET("message/setread")
    Call<ResponseBody> setRead(@Query("ids") String ids);

    /**
     * channel, limit and need_unread_count are ints and always sent. id and channel_count_type are
     * Strings and are omitted when null.
     */
    @GET("message/getmessagelist")
    Call<ResponseBody> getMessageList(
            @Query("channel") int channel,
            @Query("id") String id,
            @Query("limit") int limit,
            @Query("need_unread_count") int needUnreadCount,
            @Query("channel_count_type") String channelCountType
    );

    @GET("group/getenterprisecategory")
    Call<ResponseBody> getEnterpriseCategory();

    @FormUrlEncoded
    @POST("enroll/saveenroll")
    Call<ResponseBody> saveEnroll(@Field("enroll") String enroll);
}
