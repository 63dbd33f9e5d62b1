package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.f;
import sz.t_2;

public interface ExamApi {

    /**
     * The raw body is returned and left to the caller to parse.
     */
    @f("exam/getunmark")
    Call<ResponseBody> getUnmarkExam(@t_2("session_id") String sessionId);
}
