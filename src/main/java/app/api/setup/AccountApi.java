package app.api.setup;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.d;
import sz.e;
import sz.f;
import sz.j_2;
import sz.o_2;
import sz.t_2;

/**
 * The two logout methods share one path; the first lets the caller add its own headers.
 */
public interface AccountApi {

    @e
    @o_2("account/registersteptwo")
    Call<ResponseBody> registerStepTwo(@d HashMap<String, Object> request);

    @f("account/logout")
    Call<ResponseBody> logout(@j_2 Map<String, String> headers);

    /**
     * This method shares its path with registerStepOneByEmail, which sends email instead of phone
     * and area code, so the server tells them apart by the fields it receives.
     */
    @e
    @o_2("account/registerstepone")
    Call<ResponseBody> registerStepOne(
            @c_2("phone") String phone,
            @c_2("passwd") String passwd,
            @c_2("area_code") String areaCode,
            @c_2("check_code") String checkCode,
            @c_2("t") long timestamp
    );

    /**
     * The leading slash makes this path resolve from the host root, not under the base URL's path.
     */
    @f("/uapi/v1/enterprise/get-eid-by-email")
    Call<ResponseBody> getEidByEmail(@t_2("email") String email);

    @f("account/logout")
    Call<ResponseBody> logoutCurrent();

    @e
    @o_2("account/login")
    Call<ResponseBody> login(
            @j_2 Map<String, String> headers,
            @c_2("username") String username,
            @c_2("passwd") String passwd,
            @c_2("area_code") String areaCode
    );

    @e
    @o_2("account/registerstepone")
    Call<ResponseBody> registerStepOneByEmail(
            @c_2("email") String email,
            @c_2("passwd") String passwd,
            @c_2("t") long timestamp
    );

    @f("openlogin/wechat")
    Call<ResponseBody> wechatLogin(@t_2("code") String code);

    @e
    @o_2("account/addforgotemail")
    Call<ResponseBody> addForgotEmail(
            @c_2("email") String email,
            @c_2("t") long timestamp
    );
}
