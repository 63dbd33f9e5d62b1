/*
 * Accepts only files strictly longer than sizeLimit bytes, so a limit of 1024 rejects a file of
 * exactly 1024 bytes.
 */
package io.filter;

import java.io.File;

public class SizeFilter implements FileFilter {
    public long sizeLimit;

    @Override
    public boolean accept(File file) {
        return file.length() > this.sizeLimit;
    }

    public SizeFilter(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }
}
