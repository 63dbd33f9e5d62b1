package load;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Interface for a class that can write data to a file.
 *
 * @param <T> The type of the data to write.
 */
public interface FileEncoder<T> {

  /**
   * Writes the given data to the given file.
   * 将给定的数据写入给定的文件中
   */
  boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);

}
