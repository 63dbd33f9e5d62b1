package app.account;

/**
 * The login token as the login, token-login and account-switch screens use it; the token itself is
 * kept by account.AccountHelper.
 */
public class AccountHelper {
    public static String getToken() {
        return account.AccountHelper.getToken();
    }

    public static void setToken(String token) {
        account.AccountHelper.setToken(token);
    }

    public static void saveToken(String token) {
        account.AccountHelper.saveToken(token);
    }

    /** Logs out: the token and the MFA token are dropped. */
    public static void clear() {
        account.AccountHelper.saveMfaToken("");
        account.AccountHelper.clearToken();
    }

    /** The server says this login is no longer valid (logged in elsewhere): it is dropped. */
    public static void handleUnLogin() {
        account.AccountHelper.clearToken();
    }

    /** Before another account logs in: a second factor left over from an earlier try is dropped. */
    public static void prepareLogin() {
        account.AccountHelper.saveMfaToken("");
    }
}
