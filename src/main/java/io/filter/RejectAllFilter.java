/*
 * FileFilter whose accept returns false for every file it is given.
 */
package io.filter;

import java.io.File;

public class RejectAllFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return false;
    }
}
