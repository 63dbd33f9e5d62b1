package providerimpl;

import android.content.Context;

import app.registry.ProviderRegistry;

/**
 * The registry ProviderRegistry makes for a package: it keeps the context and the package name.
 */
public class DefaultProviderRegistry extends ProviderRegistry {
    public final Context context;
    public final String packageName;

    public DefaultProviderRegistry(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }
}
