package zq;

/**
 * The login token as the register screen and the push-message handler use it; the token itself is
 * kept by account.AccountHelper.
 */
public class AccountHelper {
    /** The login token, "" when logged out (the name MessageJumpHandler calls it by). */
    public static String d() {
        return account.AccountHelper.getToken();
    }

    /** A new registration starts logged out. */
    public static void clearLoginState() {
        account.AccountHelper.saveMfaToken("");
        account.AccountHelper.clearToken();
    }
}
