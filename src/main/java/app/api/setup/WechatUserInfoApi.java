package app.api.setup;

import model.ApiError;
import retrofit2.Call;
import sz.f;

public interface WechatUserInfoApi {

    /**
     * The reply is converted to ApiError instead of being left as raw ResponseBody.
     */
    @f("globaluser/wxinfo")
    Call<ApiError> getWechatUserInfo();
}
