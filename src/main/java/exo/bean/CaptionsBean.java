package exo.bean;

import java.util.List;
import java.util.Map;

public class CaptionsBean {
    public String getEnd() {
        return null;
    }
    public String getStart() {
        return null;
    }
    public String getWords() {
        return null;
    }
}
