/*
 * Fetches the enterprise category list with a plain GET, and posts a group's course description as
 * the form fields group_id and desc. Both return raw bodies for the caller to parse.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CourseApi {

    @GET("enterprise/getcategory")
    Call<ResponseBody> getCategory();

    @FormUrlEncoded
    @POST("group/submitcourse")
    Call<ResponseBody> submitCourse(
            @Field("group_id") String groupId,
            @Field("desc") String desc
    );
}
