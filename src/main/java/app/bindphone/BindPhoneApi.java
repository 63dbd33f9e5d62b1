package app.bindphone;

import okhttp3.ResponseBody;

import retrofit2.d;

import sz.c_2;
import sz.e;
import sz.o_2;

public
interface BindPhoneApi {

    /**
     * The form keys differ from the Java names: countryCode is sent as area_code and sessionId as
     * session_code.
     */
    @e
    @o_2("account/bindphone2fa")
    d<ResponseBody> bindPhoneWith2fa(
            @c_2("area_code") String countryCode,
            @c_2("phone") String phoneNumber,
            @c_2("session_code") String sessionId,
            @c_2("verify_code") String verifyCode
    );

}
