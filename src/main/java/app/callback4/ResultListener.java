/*
 * Callback interface; its single method is handed a FilterResult object.
 */
package app.callback4;

public interface ResultListener {
    void onResult(FilterResult result);
}
