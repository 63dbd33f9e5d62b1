/*
 * Callback that receives errors, timing stats and typed response bodies, with end as its finishing
 * hook.
 */
package app.mvp;

public interface StatsCallback<T> {
    void end();

    void onError(String errorCode, String errorMessage);

    void onStats(String errorCode, String message, int second, long timestamp);

    void onResult(String errorCode, T body, String api);
}
