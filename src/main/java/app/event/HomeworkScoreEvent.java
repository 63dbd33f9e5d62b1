package app.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkScoreEvent implements Serializable {
    public String homeworkId;
    public String score;
    public String scoreStatus;
}
