/*
 * Retrofit declarations of the two form-encoded POSTs that bind and unbind a registration id; each
 * map entry becomes one form field, and the request runs when the returned Observable is
 * subscribed.
 */
package app.push;

import java.util.Map;

import app.homework.result.ResponseBodyWrapper;

public interface PushRegistrationApi {

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("jpush/obtainregistrationid")
    io.reactivex.rxjava3.core.Observable<ResponseBodyWrapper> obtainRegistrationId(@retrofit2.http.FieldMap Map<String, Object> params);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("jpush/unbindregistrationid")
    io.reactivex.rxjava3.core.Observable<ResponseBodyWrapper> unbindRegistrationId(@retrofit2.http.FieldMap Map<String, Object> params);

}
