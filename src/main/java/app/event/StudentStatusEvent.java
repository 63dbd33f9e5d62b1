package app.event;

import java.util.List;
import java.util.Map;

public class StudentStatusEvent {
    public int action;
    public int changeType;
    public String data;
    public String enrollId;
    public int eventType;
    public int oldStatus;
    public String sessionId;
    public int statusType;
    public int type;
}
