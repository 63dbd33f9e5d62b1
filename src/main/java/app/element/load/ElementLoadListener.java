package app.element.load;

/**
 * Callback for element loading events.
 */
public interface ElementLoadListener {

    /**
     * Called when resources, template and keywords have all finished loading.
     */
    void onSuccess();

    void onFailure(String code, String message);

    void onStart();
}
