package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

/**
 * Each call binds one account kind using the code the caller passes in.
 */
public interface UserBindApi {

    @e
    @o_2("globaluser/bindphone")
    Call<ResponseBody> bindPhone(@c_2("code") String code);

    @f("globaluser/bindwx")
    Call<ResponseBody> bindWechat(@t_2("code") String code);
}
