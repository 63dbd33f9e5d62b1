/*
 * Judges a file expired when its age exceeds maxAgeMillis.
 */
package cache;

import java.io.File;

public class FileExpiryFilter implements ExpiryPolicy {

    public long maxAgeMillis;

    public FileExpiryFilter(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public boolean isExpired(File file) {
        // Missing files report lastModified 0, giving an age of the whole current epoch time.
        return System.currentTimeMillis() - file.lastModified() > maxAgeMillis;
    }

}
