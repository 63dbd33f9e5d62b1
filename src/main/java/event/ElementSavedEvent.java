package event;

/**
 * A micro-session's element was saved; sessionId is the saved session's id.
 */
public class ElementSavedEvent {
    public final String sessionId;

    public ElementSavedEvent(String sessionId) {
        this.sessionId = sessionId;
    }
}
