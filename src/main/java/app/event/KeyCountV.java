package app.event;

import java.util.List;
import java.util.Map;

public class KeyCountV {
    public int count;
    public String key;
}
