package privacy.api;

import com.melsanor.activity.home.profile.request.PrivacyPolicyInfo;

import app.homework.result.ResponseBodyWrapper;

import network.call.ApiCall;
import network.http.GetRequest;
import network.http.Post;

public interface PrivacyApi {

    /**
     * Paths are relative to the client's base URL.
     */
    @GetRequest("v1/user/private-policy-check-info")
    ApiCall<PrivacyPolicyInfo> getPrivacyPolicyInfo();

    @GetRequest("v1/mfa/check-login")
    ApiCall<ResponseBodyWrapper> checkMfaLogin();

    /**
     * POST with no body, so approval depends only on the current session.
     */
    @Post("v1/user/private-policy-approve")
    ApiCall<ResponseBodyWrapper> approvePrivacyPolicy();

}
