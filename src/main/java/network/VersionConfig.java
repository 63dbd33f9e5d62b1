package network;

import com.library.util.AppInfo;
import com.library.util.HostUtil;

/**
 * Build settings of the older ApiAgent client: the base URL of its relative paths (HOST_TAPP, the
 * same default as ServiceFactory.createService) and whether replies are logged.
 */
public abstract class VersionConfig {

    public interface Provider {
        String getBaseUrl();

        boolean isDebug();
    }

    public static Provider provider = new Provider() {
        @Override
        public String getBaseUrl() {
            return HostUtil.HOST_TAPP;
        }

        @Override
        public boolean isDebug() {
            return AppInfo.isDebug();
        }
    };
}
