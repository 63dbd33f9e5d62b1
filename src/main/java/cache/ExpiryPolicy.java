package cache;

import java.io.File;

/**
 * Decides whether a cached file is too old to be used.
 */
public interface ExpiryPolicy {

    boolean isExpired(File file);
}
