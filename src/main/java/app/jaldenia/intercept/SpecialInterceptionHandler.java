/*
 * Decides, from a dynamic config entry, whether to download a new interception config or reuse the
 * copy saved in shared preferences. Both paths go through parseData. A downloaded config also
 * saves its content and version under "special_interception". A config with both code and
 * appVersionAndroid sets the interceptor field. If the app version passes the check and the code
 * is in range, openInterceptPage builds an error URL from that interceptor and opens it through
 * the router.
 */
package app.jaldenia.intercept;

import android.content.Context;
import android.text.TextUtils;

import app.exam.net.SharedPrefsHelper;

import app.http.callback.StringRequest;
import app.http.callback.StringResponseCallback;

import app.router3.RouterHelper;

import app.version.VersionCheck;
import app.version.VersionPrefix;

import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.business.dynamic.config.bean.dynamic.DynamicConfigBean;
import com.melsanor.support.log.UMULog;

import errorurl.ErrorUrlBean;

import java.util.Map;

public class SpecialInterceptionHandler {

    /**
     * Stays null until a parsed config has both code and appVersionAndroid. While it is null,
     * openInterceptPage does nothing.
     */
    public ErrorUrlBean interceptor = null;
    private static final String TAG = "DySpecial";

    /**
     * A null bean counts as needing no update, so the saved copy is used.
     */
    public void handle(DynamicConfigBean.SpecialInterceptionBean interceptionBean) {
        if (needUpdate(interceptionBean)) {
            UMULog.e(TAG, "needUpdate");
            downloadConfig(interceptionBean, interceptionBean.getVersion());
        } else {
            String local = SharedPrefsHelper.getString("special_interception", "special_interception_data");
            UMULog.e(TAG, "getLocalConfig : " + local);
            // The saved copy is parsed without being saved again, so no version is passed.
            parseData(local, "", false);
        }
    }

    public final void openInterceptPage(long code) {
        if (null == interceptor) {
            return;
        }
        String errorUrl = interceptor.buildErrorUrl(code);
        Context context = XApplication.getInstance().getApplicationContext();
        RouterHelper.openUri(context, errorUrl);
    }

    public final boolean needUpdate(DynamicConfigBean.SpecialInterceptionBean interceptionBean) {
        if (null != interceptionBean && interceptionBean.isUpgrade()) {
            String saved = SharedPrefsHelper.getString("special_interception", "special_interception_version");
            // Compares, ignoring case, against the prefixed version form that parseData stores. A
            // version already downloaded is therefore not fetched again.
            return !saved.equalsIgnoreCase(VersionPrefix.prefixVersion(interceptionBean.getVersion()));
        }
        return false;
    }

    public void parseData(String content, String version, boolean isSave) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Content that gives a null map is dropped without being saved.
        Map configMap = JsonUtil.json2Map(content);
        if (null == configMap) {
            return;
        }
        UMULog.e(TAG, "parseData : " + configMap.toString());
        // Saving happens before the code and version checks, so a downloaded config is stored even
        // when it opens no page.
        if (isSave) {
            SharedPrefsHelper.putString("special_interception", "special_interception_data", content);
            SharedPrefsHelper.putString("special_interception", "special_interception_version", VersionPrefix.prefixVersion(version));
        }
        if (configMap.containsKey("code") && configMap.containsKey("appVersionAndroid")) {
            // The interceptor is set before the version check, so it stays set even when this
            // method returns early.
            interceptor = ErrorUrlBean.getInstance();
            Object codeObj = configMap.get("code");
            Object version2 = configMap.get("appVersionAndroid");
            long code = NumberUtil.parseLong(codeObj);
            // When the config's appVersionAndroid fails this check, neither the web URL nor the
            // page is applied.
            if (VersionCheck.isBelowVersion("7.7.33", 6389L, version2)) {
                UMULog.e("VersionCompareUtils", "not handler");
                return;
            }
            if (configMap.containsKey("webUrl")) {
                Object url = configMap.get("webUrl");
                if (url instanceof String) {
                    interceptor.setBaseUrl((String) url);
                }
            }
            // Only codes strictly between the bounds open a page: 900001 and 999999 do, while
            // 900000 and 1000000 do not.
            if (code > 900000 && code < 1000000) {
                openInterceptPage(code);
            }
        }
    }

    public final void downloadConfig(DynamicConfigBean.SpecialInterceptionBean bean, final String version) {
        String baseUrl = bean.getBaseUri();
        // The URL is the base URI, a dash, the raw version and ".json"; for example, base "b" with
        // version "3" gives "b-3.json". The stored version is the prefixed form instead.
        StringRequest.requestString(new StringBuffer(baseUrl).append("-").append(version).append(".json").toString(), new StringResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onToast(int error_no, String error_info) {

            }

            // Only a successful response is parsed and saved. The other callbacks are empty, so a
            // failed request writes nothing and opens nothing.
            @Override
            public void response(String url, String config) {
                parseData(config, version, true);
            }
        });
    }
}
