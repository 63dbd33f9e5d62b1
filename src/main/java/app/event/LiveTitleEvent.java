package app.event;

import java.util.List;
import java.util.Map;

public class LiveTitleEvent {
    public String desc;
    public String elementId;
    public String title;
}
