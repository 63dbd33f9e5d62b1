package app.event;

import java.util.List;
import java.util.Map;

public class StudentInfoChangeEvent {
    public String key;
    public String studentId;
    public String value;
}
