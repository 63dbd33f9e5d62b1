/*
 * Keeps an SSO suffix-tag table in shared preferences, stored as JSON that maps each tag to a list
 * of strings. checkAndUpdate downloads a new table when the remote bean asks for an upgrade and
 * its prefixed version differs from the stored one. A response that parses as such a map replaces
 * the stored JSON and the version together. findSuffixTag and getSuffixTags read that stored JSON
 * back and return empty results when it does not parse.
 */
package sso;

import app.exam.net.SharedPrefsHelper;
import app.http.callback.StringRequest;
import app.http.callback.StringResponseCallback;
import app.version.VersionPrefix;

import com.library.util.JsonUtil;
import com.melsanor.business.dynamic.config.bean.dynamic.DynamicConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * sso登录相关的逻辑
 */
public class SsoLoginManager {
    /**
     * Returns the first key, in the map's iteration order, whose list contains userEmail as an
     * exact element; if several lists contain it, that order decides which key wins. Returns ""
     * when nothing matches.
     */
    public String findSuffixTag(String userEmail) {
        String jsonString = SharedPrefsHelper.getString("sso_suffix_tag", "sso_suffix_tag_json");
        Map<String, ArrayList<String>> map = JsonUtil.json2MapTypeString(jsonString);
        if (map == null) {
            return "";
        }

        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            ArrayList<String> list = map.get(key);
            if (list == null) {
                continue;
            }

            if (list.contains(userEmail)) {
                return key;
            }
        }

        return "";
    }

    public List getSuffixTags() {
        String jsonString = SharedPrefsHelper.getString("sso_suffix_tag", "sso_suffix_tag_json");
        Map<String, ArrayList<String>> map = JsonUtil.json2MapTypeString(jsonString);
        if (map == null) {
            return new ArrayList();
        }
        return SharedPrefsHelper.flattenLists(map);
    }

    public void checkAndUpdate(DynamicConfigBean.SSOLoginBean ssoLogin) {
        if (!isUpgradeNeeded(ssoLogin)) {
            return;
        }

        downloadSsoConfig(ssoLogin, ssoLogin.getVersion());
    }

    public final boolean isUpgradeNeeded(DynamicConfigBean.SSOLoginBean ssoLogin) {
        if (ssoLogin == null) {
            return false;
        }

        if (!ssoLogin.isUpgrade()) {
            return false;
        }

        // The remote version goes through VersionPrefix.prefixVersion, the same form saved after a
        // successful download. A later check against that same version therefore matches, ignoring
        // case, and skips the download.
        String localSsoVersion = SharedPrefsHelper.getString("sso_login", "sso_login_version");
        String remoteSsoVersion = VersionPrefix.prefixVersion(ssoLogin.getVersion());
        return !localSsoVersion.equalsIgnoreCase(remoteSsoVersion);
    }

    public final void downloadSsoConfig(DynamicConfigBean.SSOLoginBean ssoLogin, final String configVersion) {
        String url = ssoLogin.getBaseUri();

       StringBuffer sb = new StringBuffer(url);
       // The raw, unprefixed version goes into the URL. For example, base "cfg/sso" and version
       // "3" give "cfg/sso-3.json".
       sb.append("-").append(configVersion).append(".json");
       String urlStr = sb.toString();

       // Only response acts; the start, end and toast callbacks are empty.
       StringRequest.requestString(urlStr, new StringResponseCallback() {
           @Override
           public void onStart() {

           }

           @Override
           public void onEnd() {

           }

           @Override
           public void onToast(int message, String messageDecr) {

           }

           @Override
           public void response(String url, String response) {
               Map<String, ArrayList<String>> suffixTag = JsonUtil.json2MapTypeString(response);
               // The version is saved only together with a parseable table, so an unparseable
               // response keeps the old version and the next check downloads again.
               if (suffixTag != null) {
                   SharedPrefsHelper.putString("sso_suffix_tag", "sso_suffix_tag_json", response);
                   SharedPrefsHelper.putString("sso_login", "sso_login_version", VersionPrefix.prefixVersion(configVersion));
               }
           }
       });
    }
}
