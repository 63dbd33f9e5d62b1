package event;

/**
 * The video chooser's state, posted for the pages of the video flow: 0 when it comes back to the
 * foreground, 1 when a recorded video has been taken on to the editor.
 */
public class VideoChooseStateEvent {
    public final int state;

    public VideoChooseStateEvent(int state) {
        this.state = state;
    }
}
