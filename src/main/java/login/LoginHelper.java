package login;

import android.app.Activity;
import android.content.Intent;

import com.melsanor.util.MemoryStore;
import com.melsanor.util.NavigationUtil;

import navigation.Navigator;

/**
 * The log-in that follows a verified code (FillVerifyCodeActivity: a registration) or a completed
 * profile: the result is handled as any log-in result (navigation.Navigator.LoginHelper). Also opens the
 * profile-completion page after a phone binding and the phone binding again.
 */
public final class LoginHelper {
    public static final LoginHelper INSTANCE = new LoginHelper();
    static final String PERFECT_BASE_INFO = "com.melsanor.activity.login.perfect.PerfectBaseInfoActivity";

    private LoginHelper() {
    }

    /** The log-in that a registration ends with: the main screen greets the new account first. */
    public void login(Activity activity, String result) {
        MemoryStore.getInstance().put("showRegisterSuccessDialog", Boolean.TRUE);
        Navigator.LoginHelper.loginSuccess(activity, result);
    }

    public void handleLoginResult(Activity activity, String result) {
        Navigator.LoginHelper.loginSuccess(activity, result);
    }

    /**
     * The profile-completion page (PerfectBaseInfoActivity): type 1 phone, 2/8/9 e-mail, 3 WeChat
     * with the bound phone.
     */
    public void openGuide(Activity activity, int type, String account, String phone) {
        activity.startActivity(new Intent().setClassName(activity, PERFECT_BASE_INFO)
                .putExtra("request_perfect_base_type", type)
                .putExtra("request_account", account)
                .putExtra("request_phone", phone));
    }

    /** Binds a phone again (isMfa: without the support hint); finishCurrent closes this screen. */
    public void openPhoneBinding(Activity activity, Boolean isMfa, Boolean finishCurrent) {
        NavigationUtil.goPhoneBind(activity, Boolean.TRUE.equals(isMfa), null);
        if (Boolean.TRUE.equals(finishCurrent)) {
            activity.finish();
        }
    }
}
