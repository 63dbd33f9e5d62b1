package grs;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GrsClient manager
 * First use the construction method of {@link GrsBaseInfo} to initialize.
 * If the {@link GrsClientImpl} is empty or is different from other this through the method {@link #getGrsClient(GrsBaseInfo, Context)}
 * allows re-initialization
 */
public abstract class GrsClientManager {
    /**
     * Save GrsClient instance(The key for value is: packageName + clientUniqueCode)
     */
    public static final Map<String, GrsClientImpl> clientMap = new ConcurrentHashMap<String, GrsClientImpl>(16);

    /**
     * Lock of synchronizing getGrsClient method
     */
    public static final Object lock = new Object();

    /**
     * Returns one client per package name plus uniqueCode. For example, package "com.example" with
     * code 12 gives the key "com.example12".
     */
    public static GrsClientImpl getGrsClient(GrsBaseInfo grsBaseInfo, Context cxt) {
        // The lookup, creation and put all run under one lock, so concurrent callers with the same
        // key never build two clients.
        synchronized (lock) {
            GrsClientImpl grsClient = null;
            int clientUniqueCode = grsBaseInfo.uniqueCode();
            String clientMapKey = cxt.getPackageName() + clientUniqueCode;
            grsClient = clientMap.get(clientMapKey);
            if (grsClient != null) {
                // A throwaway instance built from grsBaseInfo alone is used only for this
                // comparison.
                if (grsClient.isSameConfig(new GrsClientImpl(grsBaseInfo))) {
                    return grsClient;
                } else {
                    Logger.i("GrsClientManager", "The app_name, ser_country, reg_country and issue_country is equal, but other not.");
                    // Same key but a different config: the new client replaces the cached one for
                    // all later callers.
                    grsClient = new GrsClientImpl(cxt, grsBaseInfo);
                    clientMapKey = cxt.getPackageName() + clientUniqueCode;
                    clientMap.put(clientMapKey, grsClient);
                    return grsClient;
                }
            } else {
                Logger.i("GrsClientManager", "grsClientImpl == null, and new GrsClientImpl");
                grsClient = new GrsClientImpl(cxt, grsBaseInfo);
                clientMapKey = cxt.getPackageName() + clientUniqueCode;
                clientMap.put(clientMapKey, grsClient);
                return grsClient;
            }
        }

    }
}
