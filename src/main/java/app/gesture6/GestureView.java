package app.gesture6;

import app.match.GestureEvent;

/**
 * Display side of GestureSession; it is reached through the pair's tag.
 */
public interface GestureView {
    void showResult(String reason);

    void hideHint();

    void showGestureHint(String reason);

    void showPressing();

    void postEvent(GestureEvent event);

}
