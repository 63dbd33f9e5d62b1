package player;

/**
 * Told which media of a list starts playing (with its list position), so that the one playing
 * before is paused; a media that stops tells it null and -1.
 */
public interface MediaPlayController {
    void bindListener(QuestionListener listener, int position);
}
