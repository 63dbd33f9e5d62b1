/*
 * Caches one ConfigProvider registry per package name in a static map guarded by lock. A
 * DefaultProviderRegistry is created the first time a name is asked for, and later calls return
 * that same instance whatever context they pass.
 */
package app.registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import provider.ConfigProvider;

import providerimpl.DefaultProviderRegistry;

public abstract class ProviderRegistry implements ConfigProvider {

    public static final Map<String, ProviderRegistry> instances = new HashMap<>();
    public static final Object lock = new Object();

    public static ProviderRegistry forContext(final Context context) {
        // The application context is preferred, so the cached registry is bound to it rather than
        // to the caller's context.
        final Context applicationContext = context.getApplicationContext();
        final Context pkg = applicationContext != null ? applicationContext : context;
        return forPackage(pkg, pkg.getPackageName());
    }

    public static ProviderRegistry forPackage(final Context context, final String packageName) {
        synchronized (lock) {
            ProviderRegistry registry = instances.get(packageName);
            if (registry == null) {
                registry = new DefaultProviderRegistry(context, packageName);
                instances.put(packageName, registry);
            }

            return registry;
        }
    }
}
