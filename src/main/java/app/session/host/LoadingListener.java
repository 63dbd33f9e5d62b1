package app.session.host;

/**
 * A listener that triggers when it started loading and stop loading
 */
public interface LoadingListener {

    /**
     * callback that triggers when the loading status is changed.
     * @param isLoading set to true when it started loading and set to false when it stopped loading.
     */
    void onLoadingChanged(boolean isLoading);
}
