package navigation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.library.base.BaseActivity;
import com.melsanor.activity.home.profile.bind.FillVerifyCodeActivity;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.util.NavigationUtil;

import java.io.Serializable;

import app.http.callback.ApiCallback2;
import app.push.PushFacade;
import app.socket4.ReconnectHelper;

/**
 * Navigation of the account screens.
 */
public class Navigator {

    /**
     * After a log-in (password, WeChat, token, a reset password or a registration): the response
     * carries the account's profile ({"data":{"teacher_info":…}}, the token was kept by the HTTP
     * client); it is resolved and stored like a profile load, the device is bound for pushes and the
     * message socket started, then the main screen opens and the account screens close. Also opens
     * the register and verify-code screens.
     */
    public static class LoginHelper {
        static final String REGISTER = "com.melsanor.activity.login.RegisterActivity";

        public static void handleLoginSuccess(Activity activity, String result, int versionType, String account) {
            VersionTypeHelper.setVersionType(versionType);
            handleProfile(activity, result, null, account, true);
        }

        public static void handleWechatLoginSuccess(Activity activity, String result) {
            handleProfile(activity, result, null, null, true);
        }

        public static void loginSuccess(Activity activity, String result) {
            handleProfile(activity, result, null, null, true);
        }

        /**
         * A log-in that another screen ended: the password reset gives the page that the server named next
         * (redirect_url, a route of the app), opened once the profile is loaded; the e-mail registration's
         * page gives its log-in result (a JSON object), the profile (Integer version type, account).
         */
        public static void show(Activity activity, String redirectUrl, Integer versionType, String account) {
            if (versionType != null) {
                VersionTypeHelper.setVersionType(versionType);
            }
            boolean result = redirectUrl != null && redirectUrl.trim().startsWith("{");
            handleProfile(activity, result ? redirectUrl : null, result ? null : redirectUrl, account, true);
        }

        /**
         * Stores the profile in profileJson (or, when it is empty, loads it) and then opens the main
         * screen (or the route given); a profile that can't be read shows its message and stays on this screen.
         */
        public static void handleProfile(Activity activity, String profileJson, String route, String account, boolean clearAccountScreens) {
            ApiProfileGetWrap.getInstance().getProfile(true, true, TextUtils.isEmpty(profileJson) ? null : profileJson,
                    new ApiCallback2<Object>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(boolean isCache, Object response) {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            // The log-in is done: this device gets the account's pushes, and the message socket
                            // connects afresh with the account's token.
                            PushFacade.bindPushId();
                            ReconnectHelper.stop();
                            ReconnectHelper.start();
                            if (TextUtils.isEmpty(route)) {
                                NavigationUtil.goMainIndex(activity, null);
                            } else {
                                app.router3.RouterHelper.startUri(activity, route);
                            }
                            if (clearAccountScreens) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.showText(message);
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }

        public static void openRegister(Activity activity) {
            activity.startActivity(new Intent().setClassName(activity, REGISTER));
        }

        /** The verify-code screen for a phone (type: FillVerifyCodeActivity.Type). */
        public static void openFillVerifyCode(Activity activity, Serializable type, String phone, String areaCode) {
            openFillVerifyCode(activity, type, phone, areaCode, null, false, null);
        }

        /**
         * Texts the code to the phone first (FillVerifyCodeActivity.launch: captcha, then sendsms);
         * the verify-code screen opens once it is sent.
         */
        public static void openFillVerifyCode(Activity activity, Serializable type, String phone, String areaCode,
                                              String password, boolean wechatBindPhone, String sessionCode) {
            FillVerifyCodeActivity.launch((BaseActivity) activity, (FillVerifyCodeActivity.Type) type, phone, areaCode,
                    password, wechatBindPhone, sessionCode);
        }

        /** Registration or WeChat phone binding goes on with the code sent to loginName. */
        public static void startVerifyCode(Activity activity, Serializable type, String loginName, String areaCode,
                                           String password, boolean wechatBindPhone, String sessionCode) {
            openFillVerifyCode(activity, type, loginName, areaCode, password, wechatBindPhone, sessionCode);
        }
    }
}
