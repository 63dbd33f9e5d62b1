/*
 * Declares a Retrofit form POST that sends an area code, a phone number, a session code and a
 * verification code to bind the phone.
 */
package app.bindphone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public
interface BindPhoneApi {

    @FormUrlEncoded
    @POST("account/bindphone2fa")
    Call<ResponseBody> bindPhoneWith2fa(
            @Field("area_code") String countryCode,
            @Field("phone") String phoneNumber,
            @Field("session_code") String sessionId,
            @Field("verify_code") String verifyCode
    );

}
