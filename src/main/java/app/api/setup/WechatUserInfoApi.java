/*
 * Fetches the global user's WeChat info, which the converter deserializes into ApiError instead of
 * returning a raw body.
 */
package app.api.setup;

import model.ApiError;
import retrofit2.Call;
import retrofit2.http.GET;

public interface WechatUserInfoApi {

    @GET("globaluser/wxinfo")
    Call<ApiError> getWechatUserInfo();
}
