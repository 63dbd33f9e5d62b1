/*
 * One GET for audio weike data. session_ids is sent as a single query string exactly as given.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AudioApi {

    @GET("session/getaudioweike")
    Call<ResponseBody> getAudioWeike(@Query("session_ids") String sessionIds);
}
