package app.event;

import java.util.List;
import java.util.Map;

public class KeyFlagR {
    public String closeStatus;
    public String groupId;
}
