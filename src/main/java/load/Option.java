package load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

/**
 * Equality and hash use the key alone. Two options with the same key but different defaults or
 * updaters are therefore equal and replace each other as map keys.
 */
public final class Option<T> {
    /**
     * Adds nothing to the digest, so options built with it never change a cache key.
     */
    public static final CacheKeyUpdater<Object> NO_OP =
            new CacheKeyUpdater<Object>() {
                @Override
                public void update(
                        @NonNull byte[] keyBytes, @Nullable Object value, @NonNull MessageDigest messageDigest) {
                    // Do nothing.
                }
            };
    public final CacheKeyUpdater<T> cacheKeyUpdater;
    public final T value;
    public final String key;
    /**
     * Filled in lazily. Racing threads may each encode the key, but they store arrays with
     * identical bytes.
     */
    public volatile byte[] cachedKeyBytes;

    public Option(String key, T value, CacheKeyUpdater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.cacheKeyUpdater = (CacheKeyUpdater<T>) Preconditions.checkNotNull(updater);
    }

    /**
     * Returns a new {@link Option} with the given key, the given default value and the given
     * {@link CacheKeyUpdater}.
     *
     * @param defaultValue The value returned by {@link #getValue()}.
     * @see #memory(String, Object)
     */
    @NonNull
    public static <T> Option<T> of(
            @NonNull String key,
            @Nullable T defaultValue,
            @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
        return new Option<>(key, defaultValue, cacheKeyUpdater);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> CacheKeyUpdater<T> getNoOpUpdater() {
        // One shared instance is cast to any T. This works because it never reads the value.
        return (CacheKeyUpdater<T>) NO_OP;
    }

    /**
     * Returns a new {@link Option} with the given key and null as a value.
     *
     * <p>The {@link CacheKeyUpdater} implementation that does nothing.
     */
    @NonNull
    @SuppressWarnings("WeakerAccess")
    public static <T> Option<T> memory(@NonNull String key) {
        // Value defaults to null, and the key alone never reaches a digest.
        return new Option<>(key, null /*defaultValue*/, Option.<T>getNoOpUpdater());
    }

    /**
     * Returns a new {@link Option} with the given key and the given default value.
     *
     * <p>The {@link CacheKeyUpdater} implementation that does nothing.
     */
    @SuppressWarnings("WeakerAccess")
    @NonNull
    public static <T> Option<T> memory(@NonNull String key, @Nullable T defaultValue) {
        return new Option<>(key, defaultValue, Option.<T>getNoOpUpdater());
    }

    @Nullable
    public T getValue() {
        return value;
    }

    @NonNull
    public final byte[] getKeyBytes() {
        if (cachedKeyBytes == null) {
            cachedKeyBytes = key.getBytes(Key.CHARSET);
        }

        return cachedKeyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * Receives the value stored in Options, not the default. The cast is unchecked, and the
     * updater decides whether the value affects the digest.
     */
    public void updateDigest(@Nullable Object value, @NonNull MessageDigest md) {
        @SuppressWarnings("unchecked") T castValue = (T) value;
        cacheKeyUpdater.update(getKeyBytes(), castValue, md);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    /**
     * An interface for updating cache keys for arbitrary types.
     *
     * @param <T> The type of the object that will be used to update the cache key.
     */
    public interface CacheKeyUpdater<T> {
        void update(
                @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
