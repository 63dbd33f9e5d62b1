package app.event;

import java.util.List;
import java.util.Map;

public class HomeworkScoreEvent {
    public String homeworkId;
    public String score;
    public String scoreStatus;
}
