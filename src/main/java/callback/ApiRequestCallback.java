package callback;

/** Told when a page part's own request starts and when it has finished (to show and hide loading). */
public interface ApiRequestCallback {

    void onStart();

    void onFinish();
}
