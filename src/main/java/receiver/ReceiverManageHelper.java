package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The broadcast receivers that live as long as the app: IApplication calls registerReceiver once
 * at start with the application; receivers added before or after that are registered with it, and
 * unregisterReceiver takes them all off again.
 */
public class ReceiverManageHelper {
    private static final Map<BroadcastReceiver, IntentFilter> RECEIVERS = new LinkedHashMap<>();
    private static Context appContext;

    public static synchronized void registerReceiver(Context context) {
        if (context == null || appContext != null) {
            return;
        }
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        for (Map.Entry<BroadcastReceiver, IntentFilter> e : RECEIVERS.entrySet()) {
            appContext.registerReceiver(e.getKey(), e.getValue());
        }
    }

    public static synchronized void add(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null || RECEIVERS.containsKey(receiver)) {
            return;
        }
        RECEIVERS.put(receiver, filter);
        if (appContext != null) {
            appContext.registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregisterReceiver() {
        if (appContext != null) {
            for (BroadcastReceiver receiver : RECEIVERS.keySet()) {
                try {
                    appContext.unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignored) {
                    // was not registered
                }
            }
            appContext = null;
        }
    }
}
