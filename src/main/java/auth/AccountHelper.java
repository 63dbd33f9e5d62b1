package auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.library.base.XApplication;

/**
 * The signed-in account's tokens, kept in the app's preferences: the session token that every
 * request sends (header "tk"), the host that issued it, and the check token that a login keeps
 * across an MFA step.
 */
public abstract class AccountHelper {

    private static final String PREFS = "account_token";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_HOST = "token_host";
    private static final String KEY_CHECK_TOKEN = "check_token";

    /**
     * The server environment sent to the backend ("online" unless a debug build picks another).
     */
    public static String environment = "online";

    private static SharedPreferences prefs() {
        return XApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
    }

    /**
     * Keeps a token that a reply carried, with the host that issued it; an empty token or the
     * one already kept changes nothing.
     */
    public static void saveToken(String token, String host) {
        if (TextUtils.isEmpty(token) || token.equals(getToken())) {
            return;
        }
        prefs().edit().putString(KEY_TOKEN, token).putString(KEY_TOKEN_HOST, host).apply();
    }

    public static String getTokenHost() {
        return prefs().getString(KEY_TOKEN_HOST, "");
    }

    public static void clearToken() {
        prefs().edit().remove(KEY_TOKEN).remove(KEY_TOKEN_HOST).apply();
    }

    public static String getCheckToken() {
        return prefs().getString(KEY_CHECK_TOKEN, "");
    }

    public static void setCheckToken(String checkToken) {
        prefs().edit().putString(KEY_CHECK_TOKEN, checkToken == null ? "" : checkToken).apply();
    }

    /**
     * Signs out locally: forgets every token.
     */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}
