package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.f;
import sz.t_2;

public interface SignInStatusApi {

    @f("session/getsignusercount")
    Call<ResponseBody> getSignUserCount(@t_2("session_id") String sessionId);

    /**
     * Paged with int page and size values that are passed through unchanged.
     */
    @f("session/getunsignuserlist")
    Call<ResponseBody> getUnsignUserList(
            @t_2("session_id") String sessionId,
            @t_2("page") int page,
            @t_2("size") int size
    );
}
