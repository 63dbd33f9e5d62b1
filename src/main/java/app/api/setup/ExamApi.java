/*
 * A single GET that returns the unmarked exams of one session, keyed by session_id.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExamApi {

    @GET("exam/getunmark")
    Call<ResponseBody> getUnmarkExam(@Query("session_id") String sessionId);
}
