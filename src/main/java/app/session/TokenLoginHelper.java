/*
 * Logs in with a token id. A blank token or the literal text "null" is ignored. Otherwise the
 * token is saved and stored entered accounts are cleared, both before the profile request. A
 * successful profile response is handed to Navigator.LoginHelper.handleProfile with the activity;
 * the other callbacks do nothing.
 */
package app.session;

import android.app.Activity;
import android.text.TextUtils;

import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;

import app.http.callback.ResponseHandler;

import app.account.AccountHelper;

import navigation.Navigator;

public abstract class TokenLoginHelper {

    /**
     * tokenId 登录
     * @param activity
     * @param tokenId
     */
    public static void loginWithToken(final Activity activity, String tokenId) {
        // Also rejects the string "null", which a token can arrive as when a null is turned into
        // text.
        if (TextUtils.isEmpty(tokenId) || "null".equals(tokenId)) {
            return;
        }

        AccountHelper.saveToken(tokenId);

        Teacher.clearEnterAccounts();

        HttpRequestData.getProfile(new ResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void sendSuccess(boolean cache, String code, String msg) {
                Navigator.LoginHelper.handleProfile(activity, msg, null, null, false);
            }

            @Override
            public void sendFailure(boolean cache, String code, String msg,String data) {
            }
        });
    }
}
