/*
 * Two form-encoded POSTs, one checking a phone and one sending an SMS. Both take an open parameter
 * map whose entries become form fields, and a null key or value makes Retrofit throw.
 */
package app.api.setup;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountVerificationApi {

    @FormUrlEncoded
    @POST("account/checkphone")
    Call<ResponseBody> checkPhone(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("account/sendsms")
    Call<ResponseBody> sendSms(@FieldMap HashMap<String, Object> params);
}
