/*
 * Sign-in status for one session: the number of signed users and a paged list of unsigned users.
 * The page and size ints are always sent.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SignInStatusApi {

    @GET("session/getsignusercount")
    Call<ResponseBody> getSignUserCount(@Query("session_id") String sessionId);

    @GET("session/getunsignuserlist")
    Call<ResponseBody> getUnsignUserList(
            @Query("session_id") String sessionId,
            @Query("page") int page,
            @Query("size") int size
    );
}
