package app.event;

import java.util.List;
import java.util.Map;

public class SessionFlagR {
    public String flag;
    public String session;
}
