package app.api.setup;

import okhttp3.ResponseBody;

import retrofit2.Call;

import http.Api;
import http.FormField;
import http.GetRequest;
import http.Post;
import http.Query;

/**
 * Setup endpoints; every method returns a raw Call, so each caller parses the response body
 * itself.
 */
public interface UserSetupApi {

    @Post("user/updatesetup")

    @Api
    Call<ResponseBody> updateUserSetup(@FormField(value = "option_type") String option_type, @FormField(value = "option_obj_id") String option_obj_id, @FormField(value = "option_value") String option_value);


    @Post("enroll/updateStudentInfo")
    @Api
    Call<ResponseBody> updateEnrollStudentInfo(@FormField(value = "student_id") String student_id, @FormField(value = "enroll_id") String enroll_id, @FormField(value = "student_info") String student_info);

    @Post("homework/savetimelinecomment")

    @Api
    Call<ResponseBody> saveTimelineComment(@FormField("homework_session_id") String homework_session_id, @FormField("comment_data") String comment_data);

    @Api
    @Post("signin/updateStudentInfo")
    Call<ResponseBody> updateSignInStudentInfo(@FormField(value = "student_id") String student_id, @FormField(value = "session_id") String session_id, @FormField(value = "student_info") String student_info, @FormField(value = "user_id") String user_id);

    @GetRequest("session/getresourceinfo")

    Call<ResponseBody> getSessionResourceInfo(@Query("session_id") String session_id);
}
