/*
 * Callback interface reporting index changes and index selections as separate events.
 */
package app.config;

public interface IndexCallback {
    void onIndexChanged(int index);

    void onIndexSelected(int index);
}
