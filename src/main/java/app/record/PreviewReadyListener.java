package app.record;

/** Told when the recording camera's preview shows. */
public interface PreviewReadyListener {

    void onPreviewReady();
}
