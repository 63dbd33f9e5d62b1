package app.event;

/**
 * Posted when a session was saved, so that screens showing it reload.
 */
public class SessionChangedEvent {
}
