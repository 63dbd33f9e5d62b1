package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.f;

/**
 * These calls carry no parameters, so nothing here selects the account.
 */
public interface UserUnbindApi {

    @f("globaluser/unbindphone")
    Call<ResponseBody> unbindPhone();

    @f("globaluser/unbindwx")
    Call<ResponseBody> unbindWechat();

    @f("globaluser/unbindEmail")
    Call<ResponseBody> unbindEmail();
}
