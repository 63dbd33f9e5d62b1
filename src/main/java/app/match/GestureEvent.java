package app.match;

import app.gesture3.Gesture;

/**
 * A round of gesture practice starts ("NEW_GESTURE") or starts over ("RETRY"): the round's number
 * (1-based), the number of rounds and the gesture to perform.
 */
public class GestureEvent {
    public final String action;
    public final int index;
    public final int total;
    public final Gesture gesture;

    public GestureEvent(String action, int index, int total, Gesture gesture) {
        this.action = action;
        this.index = index;
        this.total = total;
        this.gesture = gesture;
    }
}
