package app.event;

/**
 * Posted when a phone or e-mail was bound, so that the screens of the binding flow close.
 */
public class BindFinishEvent {
}
