/*
 * Keeps the app's base URLs for each backend service in public static fields, chosen from a short
 * region host name. Loading the class runs setHost with the current version type, so the fields
 * are filled before any read. In debug builds the name can come from a server choice saved in
 * default shared preferences. changeDev saves a new choice and recomputes the fields. updateHost
 * fills every field, and the getters build page URLs or hand a slash-trimmed subset to Flutter.
 */
package com.library.util;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.library.base.XApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HostUtil {

    /**
     * Saved server choice meaning "use the current version's host name" rather than a literal
     * name; also the default when nothing is saved.
     */
    private static final String HOST_ONLINE_PREFIX = "online";

    public static String HOST;

    public static String HOST_TAPP;

    public static String HOST_API;

    public static String HOST_API_NEW;

    public static String HOST_PASSPORT;

    public static String HOST_M;

    public static String HOST_PIN;

    public static String HOST_LOG;

    public static String HOST_STAT;

    public static String HOST_SCREEN;

    public static String HOST_UIM;

    static {
        setHost(VersionTypeHelper.getVersionType());
    }

    public static void changeDev(String dev) {
        // Empty or null input is ignored, so both the saved choice and the fields stay unchanged.
        if (TextUtils.isEmpty(dev)) return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(XApplication.getInstance());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("pref_select_server_dev", dev);
        editor.apply();
        // Fields are recomputed at once, even in release builds, while apply writes the preference
        // in the background.
        updateDebugHost(dev, VersionTypeHelper.getVersionType());
    }

    public static String getDev() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(XApplication.getInstance());
        return sp.getString("pref_select_server_dev", HOST_ONLINE_PREFIX);
    }

    public static Map<String, String> getFlutterHosts() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tapp", HostUtil.HOST_TAPP);
        map.put("api", HostUtil.HOST_API);
        map.put("uapi", HostUtil.HOST_API_NEW);
        map.put("passport", HostUtil.HOST_PASSPORT);
        map.put("host", HostUtil.HOST);
        map.put("m", HostUtil.HOST_M);
        map.put("pin", HostUtil.HOST_PIN);
        map.put("log", HostUtil.HOST_LOG);
        return removeTrailingSlashFromMap(map);
    }

    public static String getFlutterProxy() {
        // Gives a fixed proxy for that product type, the user-set proxy in debug builds (empty if
        // none is set), and null otherwise.
        if (ProductType.isAtes()) {
            return "tyo4.sme.zscalerthree.net:443";
        } else if (AppInfo.isDebug()) {
            return PreferenceManager.getDefaultSharedPreferences(XApplication.getInstance()).getString("pref_flutter_proxy", "");
        }
        return null;
    }

    public static String getHostFeatureString() {
        Uri uri = Uri.parse(HOST);
        String host = uri.getHost();
        int index = host.indexOf(".");
        return host.substring(index + 1);
    }

    private static String getHostName(@VersionTypeHelper.VersionType int version) {
        ProductType productType = ProductType.get();
        String hostName = productType.host;
        // A host set on the product type overrides the version mapping.
        if (hostName != null) return hostName;
        switch (version) {
            case 1:
                return "cn";
            case 2:
                return "com";
            case 3:
                return "tw";
            case 4:
                return "co";
            case 5:
                return "em";
            default:
                // Unknown versions fall back to version 1, giving cn.
                return getHostName(1);
        }
    }

    public static int getSocketPort() {
        return 8080;
    }

    public static String getUrl(String uri) {
        return HOST_M + uri + "?system=" + VersionTypeHelper.getSystem().toUpperCase() + "&lang=" + VersionTypeHelper.getUMUUl();
    }

    public static String getUrl(String uri, int tab) {
        return HOST_M + uri + "?system=" + VersionTypeHelper.getSystem().toUpperCase() + "&lang=" + VersionTypeHelper.getUMUUl() + "&type=" + tab;
    }

    public static boolean isOnlineHost() {
        return HOST_ONLINE_PREFIX.equals(getDev());
    }

    private static Map<String, String> removeTrailingSlashFromMap(Map<String, String> hostMap) {
        Map<String, String> newMap = new HashMap<>();
        Set<Map.Entry<String, String>> entrySet = hostMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String newValue = entry.getValue();
            if (newValue.endsWith("/")) {
                newValue = newValue.substring(0, newValue.length() - 1);
            }
            newMap.put(entry.getKey(), newValue);
        }
        return newMap;
    }

    public static void setHost(@VersionTypeHelper.VersionType int version) {
        // Only debug builds honour the saved server choice.
        if (AppInfo.isDebug()) {
            updateDebugHost(getDev(), version);
        } else {
            updateHost(getHostName(version));
        }
    }

    private static void updateDebugHost(String dev, @VersionTypeHelper.VersionType int version) {
        // Any value other than online is used as the host name itself, e.g. "tw".
        updateHost(HOST_ONLINE_PREFIX.equals(dev) ? getHostName(version) : dev);
    }

    private static void updateHost(String hostName) {
        HostGroup hostGroup = HostGroup.valueOfHostName(hostName);
        if (hostGroup != null) {
            HOST = hostGroup.host;
            HOST_TAPP = hostGroup.tappHost;
            HOST_API = hostGroup.apiHost;
            HOST_API_NEW = hostGroup.uapiHost;
            HOST_PASSPORT = hostGroup.passportHost;
            HOST_M = hostGroup.mHost;
            HOST_PIN = hostGroup.pinHost;
            HOST_LOG = hostGroup.logHost;
            HOST_STAT = hostGroup.statHost;
            HOST_SCREEN = hostGroup.screenHost;
            HOST_UIM = hostGroup.uimHost;
        } else {
            HOST = "https://" + hostName + ".appcdn.example/";
            HOST_TAPP = "https://" + hostName + ".appcdn.example/ajax/";
            HOST_API = "https://api." + hostName + ".appcdn.example/";
            HOST_API_NEW = "https://uapi." + hostName + ".appcdn.example/";
            HOST_PASSPORT = "https://passport." + hostName + ".appcdn.example/";
            HOST_M = "https://m." + hostName + ".appcdn.example/";
            HOST_PIN = "https://pin." + hostName + ".appcdn.example/";
            // Log, stat and uim hosts do not depend on the name, and the uim value has no scheme
            // or trailing slash.
            HOST_LOG = "https://log.app.example/";
            HOST_STAT = "https://stat.appcdn.example/";
            HOST_SCREEN = "https://" + hostName + ".appcdn.example/";
            HOST_UIM = "uim.appcdn.example";
        }
    }

}
