package app.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentInfoChangeEvent implements Serializable {
    public String key;
    public String studentId;
    public String value;
}
