package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.f;
import sz.t_2;

public interface AudioApi {

    /**
     * sessionIds is a single string, so any list of ids is joined by the caller.
     */
    @f("session/getaudioweike")
    Call<ResponseBody> getAudioWeike(@t_2("session_ids") String sessionIds);
}
