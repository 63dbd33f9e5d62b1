/*
 * Chooses one JsonGeneratorFactory when the class loads and routes every generator request to it.
 * The static block asks ServiceLoader for registered factories and takes the first one, or falls
 * back to DefaultJsonGeneratorFactory when none is registered. If more than one is registered, it
 * fails class initialization. newGenerator passes the shared defaultFeatures flag, while
 * newGeneratorWithFeatures lets callers supply their own.
 */
package json.core;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public abstract class JsonProviders {
    /**
     * Shared by every newGenerator call, so setting its enabled field changes behaviour for all
     * later default generators.
     */
    public static final BooleanFlag defaultFeatures = new BooleanFlag();

    public static JsonGeneratorFactory provider;

    static {
        final ServiceLoader<JsonGeneratorFactory> serviceLoader = ServiceLoader.load(JsonGeneratorFactory.class, JsonGeneratorFactory.class.getClassLoader());
        final List<String> serviceNames = new ArrayList<>();

        final Iterator<JsonGeneratorFactory> iterator = serviceLoader.iterator();
        if (iterator.hasNext()) {
            final JsonGeneratorFactory service = iterator.next();
            serviceNames.add(service.getClass().getName());

            provider = service;
        } else {
            provider = new json.impl.DefaultJsonGeneratorFactory();
        }

        // Drains the remaining services only to collect their names; they are instantiated but
        // never used as the provider.
        while (iterator.hasNext()) {
            final JsonGeneratorFactory service = iterator.next();
            serviceNames.add(service.getClass().getName());
        }

        // Zero services leave the list empty and one service leaves a single name, so only two or
        // more registrations reach this throw, which makes the class unusable.
        if (serviceNames.size() > 1) {
            throw new IllegalStateException("More than one implementation of 'com.azure.json.JsonProvider' was found on the classpath. At this time 'azure-json' only supports one implementation being on the classpath. Remove all implementations, except the one that should be used during runtime, from 'META-INF/services/com.azure.json.JsonProvider'. Found implementations were: "
                    + String.join(", ", serviceNames));
        }
    }

    public static JsonGenerator newGenerator(OutputStream out) {
        return newGeneratorWithFeatures(out, defaultFeatures);
    }

    public static JsonGenerator newGeneratorWithFeatures(OutputStream out, BooleanFlag features) {
        return provider.createGenerator(out, features);
    }
}
