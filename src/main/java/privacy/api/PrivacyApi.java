/*
 * Retrofit endpoints that each return an RxJava Observable. One reads privacy policy status, one
 * calls the mfa check-login endpoint, and one posts the user's approval of the policy.
 */
package privacy.api;

import com.melsanor.activity.home.profile.request.PrivacyPolicyInfo;

import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PrivacyApi {

    @GET("v1/user/private-policy-check-info")
    Observable<PrivacyPolicyInfo> getPrivacyPolicyInfo();

    @GET("v1/mfa/check-login")
    Observable<ResponseBodyWrapper> checkMfaLogin();

    @POST("v1/user/private-policy-approve")
    Observable<ResponseBodyWrapper> approvePrivacyPolicy();

}
