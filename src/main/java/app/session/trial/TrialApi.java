/*
 * Posts the map from SetTrialRequest.toMap as form fields and emits the parsed TrialResponse on
 * subscription.
 */
package app.session.trial;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TrialApi {
    @FormUrlEncoded
    @POST("v1/session/set-trial")
    io.reactivex.rxjava3.core.Observable<TrialResponse> setTrial(@FieldMap Map<String, Object> data);
}
