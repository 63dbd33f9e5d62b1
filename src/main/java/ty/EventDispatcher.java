package ty;

import java.util.List;
import java.util.Map;

public class EventDispatcher {
    public static void getInstance() {
        
    }
}
