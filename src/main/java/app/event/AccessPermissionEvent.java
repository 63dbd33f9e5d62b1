package app.event;

/**
 * Who may open a session changed: the session, its access permission and share states.
 */
public class AccessPermissionEvent {
    public final String sessionId;
    public final int permission;
    public final int shareState;
    public final int shareStates;
    /** The same as sessionId. */
    public final String elementId;
    /** The same as permission. */
    public final int accessPermission;

    public AccessPermissionEvent(String sessionId, int permission, int shareState, int shareStates) {
        this.sessionId = sessionId;
        this.permission = permission;
        this.shareState = shareState;
        this.shareStates = shareStates;
        this.elementId = sessionId;
        this.accessPermission = permission;
    }
}
