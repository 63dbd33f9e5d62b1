/*
 * Single-method predicate deciding whether a given File is accepted.
 */
package io.filter;

import java.io.File;

public interface FileFilter {
    boolean accept(File file);
}
