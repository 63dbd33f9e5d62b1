package app.event;


/**
 * The session whose data changed.
 */
public class StringHolderU {
    public final String sessionId;

    public StringHolderU(String sessionId) {
        this.sessionId = sessionId;
    }
}
