/*
 * Retrofit interface of write calls for user settings, enrolment and sign-in student details, and
 * timeline comments, plus one read of session resource info. Each POST is form-encoded, so its
 * parameters travel as body fields, and every call returns the raw ResponseBody.
 */
package app.api.setup;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserSetupApi {

    @POST("user/updatesetup")

    @FormUrlEncoded
    Call<ResponseBody> updateUserSetup(@Field(value = "option_type") String option_type, @Field(value = "option_obj_id") String option_obj_id, @Field(value = "option_value") String option_value);


    @POST("enroll/updateStudentInfo")
    @FormUrlEncoded
    Call<ResponseBody> updateEnrollStudentInfo(@Field(value = "student_id") String student_id, @Field(value = "enroll_id") String enroll_id, @Field(value = "student_info") String student_info);

    @POST("homework/savetimelinecomment")

    @FormUrlEncoded
    Call<ResponseBody> saveTimelineComment(@Field("homework_session_id") String homework_session_id, @Field("comment_data") String comment_data);

    @FormUrlEncoded
    @POST("signin/updateStudentInfo")
    Call<ResponseBody> updateSignInStudentInfo(@Field(value = "student_id") String student_id, @Field(value = "session_id") String session_id, @Field(value = "student_info") String student_info, @Field(value = "user_id") String user_id);

    @GET("session/getresourceinfo")

    Call<ResponseBody> getSessionResourceInfo(@Query("session_id") String session_id);
}
