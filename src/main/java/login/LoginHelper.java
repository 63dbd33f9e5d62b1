package login;

import android.app.Activity;

import navigation.Navigator;

/**
 * The log-in that follows a verified code (FillVerifyCodeActivity): the result is handled as any
 * log-in result (navigation.Navigator.LoginHelper).
 */
public final class LoginHelper {
    public static final LoginHelper INSTANCE = new LoginHelper();

    private LoginHelper() {
    }

    public void login(Activity activity, String result) {
        Navigator.LoginHelper.loginSuccess(activity, result);
    }
}
