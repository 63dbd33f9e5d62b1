/*
 * Callback interface for selecting a tag by key and value, or removing one by key.
 */
package app.config;

public interface TagCallback {
    void onTagSelected(String key, String value);

    void onTagRemoved(String key);
}
