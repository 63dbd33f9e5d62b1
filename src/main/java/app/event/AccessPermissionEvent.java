package app.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessPermissionEvent implements Serializable {
    public int accessPermission;
    public String elementId;
    public int permission;
    public String sessionId;
    public int shareState;
    public int shareStates;
}
