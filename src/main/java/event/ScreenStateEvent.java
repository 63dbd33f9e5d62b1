package event;

/**
 * Posted when the screen changes: 1 on, 2 off, 3 unlocked by the user.
 */
public class ScreenStateEvent {
    public final int state;

    public ScreenStateEvent(int state) {
        this.state = state;
    }
}
