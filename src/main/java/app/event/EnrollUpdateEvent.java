package app.event;

import com.melsanor.model.IStudentDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnrollUpdateEvent implements Serializable {
    public String sessionId;
    public IStudentDetail student;
    public String type;
}
