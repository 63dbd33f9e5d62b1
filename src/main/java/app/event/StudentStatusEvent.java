package app.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentStatusEvent implements Serializable {
    public int action;
    public int changeType;
    public Object data;
    public String enrollId;
    public int eventType;
    public int oldStatus;
    public String sessionId;
    public int statusType;
    public int type;
}
