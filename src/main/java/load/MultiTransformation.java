package load;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

/**
 * A {@link Transformation2} that contains multiple {@link Transformation2}s.
 *
 * @param <T> The type of {@link Resource} that will be transformed.
 */
public class MultiTransformation<T> implements Transformation2<T> {

    /**
     * The transformations are run, digested and compared in the order given.
     */
    public final Collection<Transformation2<T>> transformations;

    /**
     * Initializes this transformation for transforming {@link Resource}
     * using the given transformations, in order, when
     * {@link #transform(Context, Resource, int, int)} is called.
     *
     * @param transformations The sequence of transformations to run
     * @throws IllegalArgumentException if {@code transformations} is empty.
     */
    public MultiTransformation(@NonNull Transformation2<T>... transformations) {
        // An empty list would make transform return its input unchanged, so it is rejected here.
        if (transformations.length == 0) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        // Arrays.asList wraps the varargs array without copying it and gives a fixed-size list.
        this.transformations = Arrays.asList(transformations);
    }

    /**
     * Applies all the transformations passed to {@link
     * #MultiTransformation(Transformation2[])} and returns a single
     * resource representing the final transformations applied to the original resource.
     *
     * <p>Every transformation except for the first will be applied to the resource transformed by
     * the previous transformation. The first transformation will be applied to the given original
     * resource. Intermediate resources are recycled.
     */
    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
                            int outWidth, int outHeight) {
        Resource<T> previous = resource;

        for (Transformation2<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
            // An intermediate is recycled once the next step returns something different. The
            // original input and a result passed through unchanged are never recycled here. For
            // input A with steps giving B then C, only B is recycled.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }

        return previous;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The digest follows list order, so the same transformations in another order give a
        // different cache key.
        for (Transformation2<T> transformation : transformations) {
            transformation.updateDigest(messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equal only with the same transformations in the same order, which matches hashCode.
        if (o instanceof MultiTransformation) {
            MultiTransformation<?> other = (MultiTransformation<?>) o;
            return transformations.equals(other.transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }
}
