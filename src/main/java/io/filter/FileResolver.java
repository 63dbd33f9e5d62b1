/*
 * FileFilter that also resolves a name and index to a string and reports a size.
 */
package io.filter;

public interface FileResolver extends FileFilter {
    String resolve(String name, int index);

    int size();
}
