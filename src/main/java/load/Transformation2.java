package load;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transformations that can be used to transform {@link
 * Resource Resources}.
 * 转换Resource
 *
 * @param <T> The type of data associated with the Resource.
 */
public interface Transformation2<T> extends Key {

    /**
     * Optionally transforms the given {@link Resource}.
     *
     * @param context   A {@link Context}.
     * @param resource  The {@link Resource} to be transformed.
     * @param outWidth  The ideal width of the transformed resource.
     * @param outHeight The ideal height of the transformed resource.
     */
    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth,
                     int outHeight);
}
