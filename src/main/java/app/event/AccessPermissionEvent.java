package app.event;

import java.util.List;
import java.util.Map;

public class AccessPermissionEvent {
    public int accessPermission;
    public String elementId;
    public int permission;
    public String sessionId;
    public int shareState;
    public int shareStates;
}
