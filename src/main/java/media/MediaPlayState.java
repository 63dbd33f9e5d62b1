package media;

/**
 * Told when one of a question's media players starts (true) or stops (false) playing, so that the
 * question's media list can pause the one that played before.
 */
public interface MediaPlayState {
    void onPlayStateChanged(boolean playing);
}
