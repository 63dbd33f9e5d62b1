package player;

/**
 * A question's media (audio or video) as the list's playback holder sees it: it can be paused, or
 * resumed where it stopped.
 */
public interface QuestionListener {
    void onPause();

    void onResume();
}
