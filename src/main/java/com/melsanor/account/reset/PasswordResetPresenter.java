/*
 * Sends the password reset request for PasswordResetActivity and routes the outcome back to it.
 * The stored session token is saved and the session is reset before the request goes out. The
 * response then picks the MFA page, the success path with a redirect address, or a failure. The
 * progress bar is shown on start and hidden once a result is handled.
 */
package com.melsanor.account.reset;

import android.app.Application;

import com.library.tmv.vm.UMUBaseViewModel;
import com.library.tmv.vm.UMUDataBindingActivity;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.networklib.api.ApiTokenCallback;

import request.ResetRequest;

import account.AccountHelper;

public class PasswordResetPresenter extends UMUBaseViewModel<PasswordResetActivity> {

    private static final String TAG = "PasswordResetPresenter";

    public PasswordResetPresenter(Application application, UMUDataBindingActivity baseView) {
        super(application, baseView);
    }

    public void resetPassword(String token, String password) {
        // keep the current token so it can be restored when MFA is required
        String cuToken = AccountHelper.getToken();
        // Runs before the request is built; cuToken, read just before, is the value that the MFA
        // branch restores.
        AccountHelper.resetSession();
        ResetRequest req = new ResetRequest();
        req.newPassword = password;
        req.token = token;
        ApiObj apiObj = req.buildApiObj();

        // The callbacks read mfaData and the redirect address from req itself, the object whose
        // ApiObj was sent.
        ApiAgent.requestPotion(apiObj, true, new ApiTokenCallback() {

            @Override
            public void failure(String httpStatus, String code, String detail) {
                UMULog.e(TAG, "failure : " + httpStatus + " *** " + code);
                // Returns early when the activity is gone, which also skips hiding the progress
                // bar.
                if (mView == null || isDestroy()) {
                    return;
                }
                mView.resetFailed(code);
                mBaseView.hideProgressBar();
            }

            @Override
            public void success(String httpStatus, String code, ApiObj apiObj) {
                UMULog.e(TAG, "success");
                if (mView == null || isDestroy()) {
                    return;
                }
                // MFA data takes precedence over a redirect: the old token is restored and the
                // reset continues on the MFA page.
                if (req.mfaData != null) {
                    AccountHelper.setToken(cuToken);
                    mView.goMFA(req.mfaData);
                } else if (req.hasRedirectUrl()) {
                    mView.resetSuccess(req.redirectUrl);
                } else {
                    // A success response with neither MFA data nor a redirect clears the token and
                    // is reported as a failure using the response code.
                    clearToken();
                    mView.resetFailed(code);
                }

                mBaseView.hideProgressBar();
            }

            @Override
            public void start() {
                mBaseView.showProgressBar();
            }

            @Override
            public void setToken(String token) {
                // Stores any token that the API layer supplies during the call.
                AccountHelper.setToken(token);
            }

            @Override
            public void end() {
            }
        });
    }

    private void clearToken() {
        AccountHelper.clearToken();
    }
}
