/*
 * Holds a map from Option to value that also serves as a cache Key: equality and hash come from
 * the map, and updateDigest feeds each entry to its Option's cache key updater in map order. get
 * falls back to the Option's default when that option was never put.
 */
package load;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * 键值对
 */
public final class Options implements Key {
    public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    public static <T> void updateOption(@NonNull Option<T> option, Object value,
                                         @NonNull MessageDigest md) {
        option.updateDigest(value, md);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.keyAt(i);
            Object value = values.valueAt(i);
            updateOption(option, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull Option<T> option) {
        // Checks containsKey instead of testing get for null, so an explicitly stored null is
        // returned rather than the default.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(@NonNull Options other) {
        // Entries from other overwrite entries here that have the same Option, and Option equality
        // depends only on its key string.
        values.putAll((java.util.Map<Option<?>, Object>) other.values);
    }

    @SuppressWarnings("unused")
    public Options remove(@NonNull Option<?> o) {
        values.remove(o);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @NonNull
    public <T> Options put(@NonNull Option<T> key, T value) {
        values.put(key, value);
        return this;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
