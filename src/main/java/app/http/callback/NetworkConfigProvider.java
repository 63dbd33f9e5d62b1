/*
 * Supplies the values passed to CommonHeaders through AppEventHandler.init. User id, stored URL,
 * id and description come from services looked up through Router, token and environment from
 * AccountHelper, and hosts from HostUtil. Version, app id and client type are fixed strings. A
 * missing service yields an empty string, except in getUserId, which returns null.
 */
package app.http.callback;

import android.preference.PreferenceManager;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.DeviceInfo;
import com.library.util.HostUtil;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;

import account.AccountHelper;
import app.callbacks.AccountInfo;
import app.callbacks.AppInfo2;
import app.callbacks.ConfigStore;
import app.network.NetworkInfoProvider;

public class NetworkConfigProvider implements NetworkInfoProvider {
    @Override
    public String getUserId() {
        final AccountInfo accountInfo = Router.getService(AccountInfo.class);
        return null != accountInfo ? accountInfo.getUserId() : null;
    }

    @Override
    public String getStoredUrl() {
        return Router.getService(ConfigStore.class) == null ? "" : Router.getService(ConfigStore
                .class).getUrl();
    }

    @Override
    public String getAppDescription() {
        return Router.getService(AppInfo2.class) == null ? "" : Router.getService(AppInfo2.class)
                .getDescription();
    }

    @Override
    public String getMHost() {
        return HostUtil.HOST_M;
    }

    @Override
    public String getEnvironment() {
        // pre is chosen only in debug builds with the pref_enable_pre preference set; any release
        // build uses AccountHelper.environment.
        if (AppInfo.isDebug() && PreferenceManager.getDefaultSharedPreferences(XApplication
                .getInstance()).getBoolean("pref_enable_pre", false)) {
            return "pre";
        } else {
            return AccountHelper.environment;
        }
    }

    @Override
    public boolean isDebug() {
        return AppInfo.isDebug();
    }

    @Override
    public String getToken() {
        return AccountHelper.getToken();
    }

    @Override
    public String getId() {
        // Read from ConfigStore, not from AccountHelper as getToken is.
        return Router.getService(ConfigStore.class) == null ? "" : Router.getService(ConfigStore
                .class).getToken();
    }

    @Override
    public String getVersion() {
        // Same literal as in UserAgent.buildUserAgent, so the two must be changed together.
        return "7.7.33";
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo.getUUID();
    }

    @Override
    public String getAppId() {
        return "1002";
    }

    @Override
    public String getTappHost() {
        return HostUtil.HOST_TAPP;
    }

    @Override
    public String getFlutterProxy() {
        return HostUtil.getFlutterProxy();
    }

    @Override
    public String getClientType() {
        return "3";
    }

    @Override
    public String getSystem() {
        return VersionTypeHelper.getSystem();
    }

    @Override
    public String getNewApiHost() {
        return HostUtil.HOST_API_NEW;
    }
}
