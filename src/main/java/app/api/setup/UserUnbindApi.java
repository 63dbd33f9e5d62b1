/*
 * Three GETs that unbind a phone, WeChat or email from the global user. None of the methods adds
 * parameters or a body.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

public interface UserUnbindApi {

    @GET("globaluser/unbindphone")
    Call<ResponseBody> unbindPhone();

    @GET("globaluser/unbindwx")
    Call<ResponseBody> unbindWechat();

    @GET("globaluser/unbindEmail")
    Call<ResponseBody> unbindEmail();
}
