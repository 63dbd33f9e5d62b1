package app.event;

import java.util.List;
import java.util.Map;

public class QuestionSortEvent {
    public int action;
    public String id;
    public String type;
}
