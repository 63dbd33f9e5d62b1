package app.account.bindphone;

import app.homework.result.ResponseStatusBody;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Confirms the binding of a phone that already belongs to another user, with the auth code the
 * bind answer gave: id_type 1 keeps that user's account (its WeChat is bound to it), 2 keeps this
 * one. v1/user/bind-phone-confirm; status 1 means done.
 */
public interface SendBindCodeApi {
    @FormUrlEncoded
    @POST("v1/user/bind-phone-confirm")
    Observable<ResponseStatusBody> send(@Field("area_code") String areaCode,
                                        @Field("phone") String phone,
                                        @Field("auth_code") String authCode,
                                        @Field("id_type") int idType);
}
