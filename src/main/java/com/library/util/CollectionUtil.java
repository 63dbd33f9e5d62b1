package com.library.util;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Null-safe size and emptiness of collections and maps.
 */
public final class CollectionUtil extends UtilBase {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static int sizeOf(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /** Removes repeated elements (by equals) in place, keeping the first of each in its place. */
    public static <T> void removeDuplicate(Collection<T> c) {
        if (c == null || c.size() < 2) {
            return;
        }
        LinkedHashSet<T> unique = new LinkedHashSet<>(c);
        if (unique.size() != c.size()) {
            c.clear();
            c.addAll(unique);
        }
    }
}
