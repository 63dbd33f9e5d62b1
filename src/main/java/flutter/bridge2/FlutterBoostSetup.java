/*
 * Initialises FlutterBoost for an application and routes its navigation callbacks to a BridgeHost.
 * setup2 is setupWithRoute with no initial route. Both the native and the Flutter push callbacks
 * forward the route options unchanged to bridge.openUrl, and the builder options are applied when
 * FlutterBoost.instance().setup runs.
 */
package flutter.bridge2;

import android.app.Application;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.FlutterBoostSetupOptions;

import flutter.bridge.BridgeHost;
import flutter.bridge.CalraTro;

/**
 * FlutterBoost 初始化
 */
public abstract class FlutterBoostSetup {

    /**
     * 初始化
     */
    public static void setup2(Application application, BridgeHost bridge) {
        setupWithRoute(application, bridge, null);
    }

    public static void setupWithRoute(Application application, BridgeHost bridge, String initialRoute) {
        // A null application skips setup entirely, so FlutterBoost is never set up by this call.
        if (application == null) {
            return;
        }

        // Both callbacks pass the page name, arguments, unique ID and request code to the same
        // bridge.openUrl, so the bridge alone decides how native and Flutter pages open.
        FlutterBoostDelegate delegate = new FlutterBoostDelegate() {
            @Override
            public void pushNativeRoute(FlutterBoostRouteOptions options) {
                bridge.openUrl(
                        options.pageName(),
                        options.arguments(),
                        options.uniqueId(),
                        options.requestCode()
                );
            }

            @Override
            public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                bridge.openUrl(
                        options.pageName(),
                        options.arguments(),
                        options.uniqueId(),
                        options.requestCode()
                );
            }
        };

        FlutterBoostSetupOptions.Builder builder = new FlutterBoostSetupOptions.Builder();
        // The initial route is set only when one is given; otherwise the builder keeps its own
        // default.
        if (initialRoute != null) {
            builder.initialRoute(initialRoute);
        }

        // Each engine FlutterBoost provides gets the bridge's channels through
        // CalraTro.setupChannels.
        FlutterBoost.instance().setup(
                application,
                delegate,
                engine -> CalraTro.setupChannels(engine, bridge),
                builder.build()
        );
    }
}
