/*
 * Checks a group's authorization with a GET, and posts a student record for a group under the im
 * path. Both calls identify the group only by group_id.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GroupAuthApi {

    @GET("group/checkgroupauth")
    Call<ResponseBody> checkGroupAuth(@Query("group_id") String groupId);

    @FormUrlEncoded
    @POST("im/studentrecord")
    Call<ResponseBody> createStudentRecord(@Field("group_id") String groupId);
}
