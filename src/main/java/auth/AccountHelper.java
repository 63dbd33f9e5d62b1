package auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.base.XApplication;

/**
 * The account as the login screen sees it: the login token itself is kept by
 * account.AccountHelper; the check token is what a password login keeps across the MFA step.
 */
public abstract class AccountHelper {

    private static final String PREFS = "account_login";
    private static final String KEY_CHECK_TOKEN = "check_token";

    private static SharedPreferences prefs() {
        return XApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCheckToken() {
        return prefs().getString(KEY_CHECK_TOKEN, "");
    }

    public static void setCheckToken(String checkToken) {
        prefs().edit().putString(KEY_CHECK_TOKEN, checkToken == null ? "" : checkToken).apply();
    }

    /**
     * Starts a login afresh: no login token, MFA token or check token is left.
     */
    public static void clear() {
        account.AccountHelper.clearToken();
        account.AccountHelper.saveMfaToken("");
        prefs().edit().remove(KEY_CHECK_TOKEN).apply();
    }
}
