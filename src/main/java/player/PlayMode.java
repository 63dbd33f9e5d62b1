package player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayMode {
    public void parsingMap(Map<String,Object> a0) {
        
    }
}
