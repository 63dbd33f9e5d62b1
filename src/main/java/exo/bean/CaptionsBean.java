package exo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptionsBean implements Serializable {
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
