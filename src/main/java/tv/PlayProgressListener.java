package tv;

/** Told the playback position (ms) as the controller updates its progress. */
public interface PlayProgressListener {
    void onProgress(long position);
}
