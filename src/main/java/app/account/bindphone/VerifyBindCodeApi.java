package app.account.bindphone;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Checks the code sent to a phone and binds the phone to the current account (the password, AES
 * encrypted, is set with it): v1/user/bind-phone. The answer's status says what happened (0: the
 * phone belongs to another user, see exist_phone_user; 1: bound; 2: refused).
 */
public interface VerifyBindCodeApi {
    @FormUrlEncoded
    @POST("v1/user/bind-phone")
    Observable<UserBindPhoneResponse> verify(@Field("area_code") String areaCode,
                                             @Field("phone") String phone,
                                             @Field("password") String password,
                                             @Field("code") String code,
                                             @Field("type") int type);
}
