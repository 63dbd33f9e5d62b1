package app.network;

import android.os.Build;

/**
 * What the network layer needs to know about the app and the user (set through CommonHeaders.init;
 * app.http.callback.NetworkConfigProvider is the app's). Values that the app does not supply are
 * empty.
 */
public interface NetworkInfoProvider {
    String getUserId();

    String getStoredUrl();

    String getAppDescription();

    String getMHost();

    String getEnvironment();

    boolean isDebug();

    String getToken();

    String getId();

    String getVersion();

    String getDeviceId();

    String getAppId();

    String getTappHost();

    String getFlutterProxy();

    String getClientType();

    String getSystem();

    String getNewApiHost();

    default String getBrand() {
        return Build.BRAND;
    }

    default String getAppSource() {
        return "";
    }

    default String getEid() {
        return "";
    }

    default String getExtEid() {
        return "";
    }

    /**
     * The page that requests come from: the mobile web host.
     */
    default String getReferer() {
        return getMHost();
    }

    default String getHost() {
        return getMHost();
    }

    default String getUpdateParam() {
        return "";
    }

    default String getTag() {
        return "";
    }

    default String getMeta() {
        return "";
    }

    default String getField() {
        return "";
    }

    default boolean isMonitorEnabled() {
        return false;
    }
}
