package login;

import android.app.Activity;
import android.content.Intent;

import com.melsanor.util.MemoryStore;
import com.melsanor.util.NavigationUtil;

import org.json.JSONException;
import org.json.JSONObject;

import navigation.Navigator;

/**
 * The registration that follows a verified code (FillVerifyCodeActivity) goes on to the profile
 * completion, whose result is handled as any log-in result (navigation.Navigator.LoginHelper). Also opens
 * the profile-completion page after a phone binding and the phone binding again.
 */
public final class LoginHelper {
    public static final LoginHelper INSTANCE = new LoginHelper();
    static final String PERFECT_BASE_INFO = "com.melsanor.activity.login.perfect.PerfectBaseInfoActivity";

    private LoginHelper() {
    }

    /**
     * The log-in that a registration's first step (account/registerstepone) ends with, its token kept:
     * the profile is completed next (the phone form, account/registersteptwo, page 21's actions 7 to 9
     * after the register page's 1 to 6), whose answer logs in; the main screen greets the new account first.
     */
    public void login(Activity activity, String result) {
        MemoryStore.getInstance().put("showRegisterSuccessDialog", Boolean.TRUE);
        JSONObject teacher = null;
        try {
            teacher = new JSONObject(result).optJSONObject("teacher_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openGuide(activity, 1, teacher == null ? null : teacher.optString("login_account"), null);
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
