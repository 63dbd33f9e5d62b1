package app.api.setup;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.d;
import sz.e;
import sz.o_2;

/**
 * Parameters arrive as a HashMap, so the caller is responsible for the key names.
 */
public interface AccountVerificationApi {

    @e
    @o_2("account/checkphone")
    Call<ResponseBody> checkPhone(@d HashMap<String, Object> params);

    @e
    @o_2("account/sendsms")
    Call<ResponseBody> sendSms(@d HashMap<String, Object> params);
}
