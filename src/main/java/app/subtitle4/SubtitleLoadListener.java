package app.subtitle4;

/** Told once every subtitle file of a load has been fetched (or has failed). */
public interface SubtitleLoadListener {
    void onComplete(boolean success);
}
