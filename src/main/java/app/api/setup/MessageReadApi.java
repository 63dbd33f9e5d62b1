/*
 * One POST that marks a whole message channel read. Here channel is a String, unlike the int
 * channel in MessageApi.getMessageList.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageReadApi {

    @FormUrlEncoded
    @POST("v1/message/read-channel")
    Call<ResponseBody> readChannel(@Field("channel") String channel);
}
