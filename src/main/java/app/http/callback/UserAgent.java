/*
 * Builds and caches the User-Agent string from the app name and version, device maker and model,
 * Android release, screen density and, for a verified account, the nickname. getUserAgent builds
 * it once on first use. resetUserAgent clears the cache so the next call rebuilds it from current
 * account data.
 */
package app.http.callback;

import android.text.TextUtils;

import com.sankuai.waimai.router.Router;

import app.callbacks.AccountInfo;
import app.util.screen.ScreenUtil;

/**
 * UserAgent 相关
 */

public abstract class UserAgent {
    public static String userAgent;

    /**
     * Both accessors lock the class, so a reset cannot interleave with a lazy build.
     */
    public static synchronized String getUserAgent() {
        if (userAgent == null) {
            userAgent = buildUserAgent();
        }
        return userAgent;
    }

    public static String buildUserAgent() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExampleApp");
        sb.append("/");
        sb.append("7.7.33");
        sb.append(" ");
        sb.append("(");
        sb.append(android.os.Build.MANUFACTURER);
        sb.append(" ");
        sb.append(android.os.Build.MODEL);
        sb.append("; ");
        sb.append("Android");
        sb.append(" ");
        sb.append(android.os.Build.VERSION.RELEASE);
        sb.append("; ");
        sb.append("Scale/");
        sb.append(ScreenUtil.getDensity());
        sb.append(")");
        AccountInfo accountInfo = Router.getService(AccountInfo.class);
        // The suffix is added only for a verified account with a non-empty nickname, giving for
        // example "ExampleApp/7.7.33 (Maker Model; Android 14; Scale/<density>) USEId/<nickname>".
        if (accountInfo != null && accountInfo.isVerified() && !TextUtils.isEmpty(accountInfo.getNickname())) {
            sb.append(" ");
            sb.append("USEId");
            sb.append("/");
            sb.append(accountInfo.getNickname());
        }
        return sb.toString();
    }

    public static synchronized void resetUserAgent() {
        userAgent = null;
    }


}
