package app.event;

import java.util.List;
import java.util.Map;

public class EnrollUpdateEvent {
    public String sessionId;
    public String student;
    public String type;
}
