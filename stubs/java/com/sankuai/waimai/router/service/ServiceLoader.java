// Stand-in for WMRouter (com.sankuai.waimai.router, not served): the table of services, one interface to its
// implementations, each under a key; a singleton implementation is made once and shared.
package com.sankuai.waimai.router.service;

import android.content.Context;

import com.sankuai.waimai.router.core.Debugger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceLoader {
    private static final Map<Class<?>, LinkedHashMap<String, Entry>> SERVICES = new HashMap<>();
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();
    private static Context context;

    private static final class Entry {
        final Class<?> implementation;
        final boolean singleton;

        Entry(Class<?> implementation, boolean singleton) {
            this.implementation = implementation;
            this.singleton = singleton;
        }
    }

    /** The context given to implementations whose constructor takes one. */
    public static void setContext(Context c) {
        context = c;
    }

    public static synchronized void put(Class<?> service, String key, Class<?> implementation, boolean singleton) {
        if (service == null || implementation == null) {
            return;
        }
        LinkedHashMap<String, Entry> map = SERVICES.get(service);
        if (map == null) {
            map = new LinkedHashMap<>();
            SERVICES.put(service, map);
        }
        map.put(key == null ? implementation.getName() : key, new Entry(implementation, singleton));
    }

    /** The implementation of service under key, or null. */
    public static <T> T get(Class<T> service, String key) {
        Entry entry;
        synchronized (ServiceLoader.class) {
            LinkedHashMap<String, Entry> map = SERVICES.get(service);
            entry = map == null ? null : map.get(key);
        }
        return entry == null ? null : create(service, entry);
    }

    /** The implementation of service when there is one; with several, the first put. */
    public static <T> T get(Class<T> service) {
        Entry entry = null;
        synchronized (ServiceLoader.class) {
            LinkedHashMap<String, Entry> map = SERVICES.get(service);
            if (map != null && !map.isEmpty()) {
                entry = map.values().iterator().next();
            }
        }
        return entry == null ? null : create(service, entry);
    }

    public static <T> List<T> getAll(Class<T> service) {
        List<Entry> entries;
        synchronized (ServiceLoader.class) {
            LinkedHashMap<String, Entry> map = SERVICES.get(service);
            entries = map == null ? new ArrayList<>() : new ArrayList<>(map.values());
        }
        List<T> result = new ArrayList<>();
        for (Entry entry : entries) {
            T t = create(service, entry);
            if (t != null) {
                result.add(t);
            }
        }
        return result;
    }

    private static <T> T create(Class<T> service, Entry entry) {
        if (entry.singleton) {
            synchronized (SINGLETONS) {
                Object o = SINGLETONS.get(entry.implementation);
                if (o == null) {
                    o = newInstance(entry.implementation);
                    if (o != null) {
                        SINGLETONS.put(entry.implementation, o);
                    }
                }
                return service.cast(o);
            }
        }
        return service.cast(newInstance(entry.implementation));
    }

    private static Object newInstance(Class<?> type) {
        try {
            try {
                Field instance = type.getField("INSTANCE");
                if (java.lang.reflect.Modifier.isStatic(instance.getModifiers())) {
                    return instance.get(null);
                }
            } catch (NoSuchFieldException ignored) {
                // not a Kotlin object
            }
            try {
                Constructor<?> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            } catch (NoSuchMethodException e) {
                Constructor<?> c = type.getDeclaredConstructor(Context.class);
                c.setAccessible(true);
                return c.newInstance(context);
            }
        } catch (Exception e) {
            Debugger.fatal(e);
            return null;
        }
    }
}
