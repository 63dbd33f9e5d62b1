package app.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentInfoUpdateEvent implements Serializable {
    public String id;
    public String key;
    public String userId;
    public String value;
}
