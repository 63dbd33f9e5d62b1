package load;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

/**
 * 包含 编码策略
 * A {@link FileEncoder} that also provides an {@link EncodeStrategy}.
 *
 * @param <T> The type of the data to write.
 */
public interface StrategyEncoder<T> extends FileEncoder<T> {
    /**
     * Returns the {@link EncodeStrategy} to use for the given options.
     */
    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
