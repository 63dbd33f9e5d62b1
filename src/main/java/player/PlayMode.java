package player;

import java.util.List;
import java.util.Map;

public class PlayMode {
    public void parsingMap(Map<String,Object> a0) {
        
    }
}
