package app.event;

import java.util.List;
import java.util.Map;

public class StudentInfoUpdateEvent {
    public String id;
    public String key;
    public String userId;
    public String value;
}
