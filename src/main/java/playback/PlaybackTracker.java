package playback;

/**
 * Remembers whether the shared media player was asked to play its current source: play() marks
 * it, pause() and stop() clear it, so a preparation that finishes after a pause does not start
 * the sound.
 */
public class PlaybackTracker {

    private static final PlaybackTracker INSTANCE = new PlaybackTracker();

    private volatile boolean started;
    private volatile boolean tracking = true;

    public static PlaybackTracker instance() {
        return INSTANCE;
    }

    public void reset() {
        started = false;
    }

    public void markStarted() {
        tracking = true;
        started = true;
    }

    public boolean hasOriginalTag() {
        return tracking && started;
    }

    public void stopTracking() {
        tracking = false;
    }
}
