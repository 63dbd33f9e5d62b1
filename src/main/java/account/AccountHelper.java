package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.sankuai.waimai.router.Router;

import app.callbacks.AccountInfo;

/**
 * The account's login token and what goes with it (the token's parameter name, the MFA token, the
 * enterprise id and environment), kept in the "account" preferences so that a later start finds
 * the login. The other AccountHelper classes (app.account, token, zq) read and write this one.
 * Whenever the logged-in state flips, token.AccountHelper.listener is told.
 */
public class AccountHelper {
    private static final String PREFS = "account";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_HOST = "token_host";
    private static final String KEY_TOKEN_NAME = "token_name";
    private static final String KEY_MFA_TOKEN = "mfa_token";
    /** The parameter name that carries the token when nothing else was given (the "tk" header). */
    public static final String DEFAULT_TOKEN_NAME = "tk";

    /** The enterprise id of the account, set when its profile loads. */
    public static String eid;
    /** The server environment sent with each request ("" for production). */
    public static String environment = "";

    private static String current;
    private static boolean loaded;
    /** The token kept aside while a request that must go out without it (password recovery) runs. */
    private static String pausedToken;

    private static SharedPreferences prefs() {
        XApplication app = XApplication.getInstance();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized void load() {
        if (!loaded) {
            SharedPreferences p = prefs();
            if (p != null) {
                current = p.getString(KEY_TOKEN, null);
                loaded = true;
            }
        }
    }

    /** The login token; a log-in completed through its second factor is carried by its MFA token. */
    public static synchronized String getToken() {
        load();
        return current != null ? current : getMfaToken();
    }

    /** Stores the token (null or "" logs out) and tells the listener when the login state flips. */
    public static void setToken(String value) {
        boolean before;
        boolean after;
        synchronized (AccountHelper.class) {
            load();
            before = !TextUtils.isEmpty(current);
            current = TextUtils.isEmpty(value) ? null : value;
            after = current != null;
            SharedPreferences p = prefs();
            if (p != null) {
                if (current == null) {
                    p.edit().remove(KEY_TOKEN).remove(KEY_TOKEN_HOST).apply();
                } else {
                    p.edit().putString(KEY_TOKEN, current).apply();
                }
            }
        }
        if (before != after && token.AccountHelper.listener != null) {
            token.AccountHelper.listener.onLoginChanged(before, after);
        }
    }

    /** Keeps a token that a response brought; a response without one leaves the login as it is. */
    public static void saveToken(String value) {
        if (!TextUtils.isEmpty(value)) {
            setToken(value);
        }
    }

    /** As saveToken, remembering the host that issued the token. */
    public static void saveToken(String value, String host) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        setToken(value);
        SharedPreferences p = prefs();
        if (p != null && host != null) {
            p.edit().putString(KEY_TOKEN_HOST, host).apply();
        }
    }

    /** A token handed back by a Flutter page. */
    public static void updateToken(String value) {
        saveToken(value);
    }

    public static void clearToken() {
        setToken(null);
    }

    public static String getLoginToken() {
        return getToken();
    }

    public static String getUserToken() {
        return getToken();
    }

    public static String getTokenValue() {
        return getToken();
    }

    /** The name of the parameter that carries the token in a URL. */
    public static String getTokenKey() {
        SharedPreferences p = prefs();
        String name = p == null ? null : p.getString(KEY_TOKEN_NAME, null);
        return TextUtils.isEmpty(name) ? DEFAULT_TOKEN_NAME : name;
    }

    public static void setTokenName(String name) {
        SharedPreferences p = prefs();
        if (p != null) {
            if (TextUtils.isEmpty(name)) {
                p.edit().remove(KEY_TOKEN_NAME).apply();
            } else {
                p.edit().putString(KEY_TOKEN_NAME, name).apply();
            }
        }
    }

    /** The token a log-in gets once its second factor (MFA) is verified ("" drops it). */
    public static void saveMfaToken(String mfaToken) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(KEY_MFA_TOKEN, mfaToken).apply();
        }
    }

    public static String getMfaToken() {
        SharedPreferences p = prefs();
        return p == null ? "" : p.getString(KEY_MFA_TOKEN, "");
    }

    public static String getAccountEid() {
        return eid == null ? "" : eid;
    }

    /** The id of the logged-in user ("" when nobody is logged in). */
    public static String getUid() {
        if (TextUtils.isEmpty(getToken())) {
            return "";
        }
        AccountInfo info = Router.getService(AccountInfo.class);
        String id = info == null ? null : info.getUserId();
        return id == null ? "" : id;
    }

    public static String getUserId() {
        return getUid();
    }

    /** A password-recovery request goes out without the login token: it is kept aside meanwhile. */
    public static synchronized void startRequest() {
        String current = getToken();
        if (!TextUtils.isEmpty(current)) {
            pausedToken = current;
            if (current.equals(getMfaToken())) {
                saveMfaToken("");
            }
        }
        clearToken();
    }

    /** The request failed: the token kept aside (or the one given) is the login again. */
    public static void onRequestFailure(String previousToken) {
        String restore;
        synchronized (AccountHelper.class) {
            restore = TextUtils.isEmpty(previousToken) ? pausedToken : previousToken;
            pausedToken = null;
        }
        saveToken(restore);
    }

    /** The token of the session now open, read before reset() so it can be cleared later. */
    public static String getSessionKey() {
        return getToken();
    }

    /** Starts a new session: the old login token and MFA token no longer count. */
    public static void reset() {
        saveMfaToken("");
        clearToken();
    }

    public static void resetSession() {
        reset();
    }

    /** Clears the session whose key was read with getSessionKey, if it is still the current one. */
    public static void clearSessionKey(String sessionKey) {
        if (!TextUtils.isEmpty(sessionKey) && sessionKey.equals(getToken())) {
            clearToken();
        }
        synchronized (AccountHelper.class) {
            if (sessionKey != null && sessionKey.equals(pausedToken)) {
                pausedToken = null;
            }
        }
    }
}
