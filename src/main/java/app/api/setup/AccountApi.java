/*
 * Declares the Retrofit calls for account sign-up, login, logout and lookups. Each method returns
 * an unstarted Call; the caller runs it with execute or enqueue, then reads and closes the raw
 * ResponseBody. Registration has two forms that post to the same step-one path, one by phone and
 * one by email. A separate step-two method takes an open field map.
 */
package app.api.setup;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountApi {

    /**
     * Each map entry becomes a form field. Retrofit throws on a null key or value instead of
     * skipping it.
     */
    @FormUrlEncoded
    @POST("account/registersteptwo")
    Call<ResponseBody> registerStepTwo(@FieldMap HashMap<String, Object> request);

    /**
     * Uses the same path as logoutCurrent, but this variant also sends the caller's headers.
     */
    @GET("account/logout")
    Call<ResponseBody> logout(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("account/registerstepone")
    Call<ResponseBody> registerStepOne(
            @Field("phone") String phone,
            @Field("passwd") String passwd,
            @Field("area_code") String areaCode,
            @Field("check_code") String checkCode,
            @Field("t") long timestamp
    );

    /**
     * The leading slash resolves this path against the host root, so any path part of the base URL
     * is dropped.
     */
    @GET("/uapi/v1/enterprise/get-eid-by-email")
    Call<ResponseBody> getEidByEmail(@Query("email") String email);

    @GET("account/logout")
    Call<ResponseBody> logoutCurrent();

    /**
     * Headers from the map go out with the form fields. A null passwd or areaCode is left out of
     * the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("account/login")
    Call<ResponseBody> login(
            @HeaderMap Map<String, String> headers,
            @Field("username") String username,
            @Field("passwd") String passwd,
            @Field("area_code") String areaCode
    );

    /**
     * Posts to the same path as registerStepOne, with email in place of phone and no area or check
     * code.
     */
    @FormUrlEncoded
    @POST("account/registerstepone")
    Call<ResponseBody> registerStepOneByEmail(
            @Field("email") String email,
            @Field("passwd") String passwd,
            @Field("t") long timestamp
    );

    @GET("openlogin/wechat")
    Call<ResponseBody> wechatLogin(@Query("code") String code);

    @FormUrlEncoded
    @POST("account/addforgotemail")
    Call<ResponseBody> addForgotEmail(
            @Field("email") String email,
            @Field("t") long timestamp
    );
}
