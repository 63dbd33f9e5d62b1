/*
 * Binds a phone or WeChat account to the global user with a code. The phone binding posts the code
 * as a form field, while the WeChat binding sends it in the query.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserBindApi {

    @FormUrlEncoded
    @POST("globaluser/bindphone")
    Call<ResponseBody> bindPhone(@Field("code") String code);

    @GET("globaluser/bindwx")
    Call<ResponseBody> bindWechat(@Query("code") String code);
}
