package load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources into {@link Resource}s.
 * 解码资源接口
 *
 * @param <T> The type of the data the resource will decode to.
 * @param <Z> The type of the resource that will be returned.
 */
public interface ResourceDecoder<T, Z> {
    /**
     * Returns true if the given source can be decoded by this decoder.
     * 验证 source 是否能被 解码器 解码
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     * May return null and may throw IOException, so callers must handle both. width and height
     * give the requested output size.
     */
    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
            throws IOException;
}
