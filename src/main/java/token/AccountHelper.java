package token;

/**
 * Who is told when the login state flips (logged out to logged in, or back): IApplication sets the
 * listener; account.AccountHelper calls it whenever it stores or clears the token.
 */
public class AccountHelper {
    public interface LoginListener {
        void onLoginChanged(boolean preLogined, boolean nowLogined);
    }

    public static volatile LoginListener listener;

    public static String getToken() {
        return account.AccountHelper.getToken();
    }
}
