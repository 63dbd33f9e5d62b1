package feedmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedData implements Serializable {
    public String id;
    public String objId;
    public String getCount() {
        return null;
    }
    public String getIndex() {
        return null;
    }
    public String getTitle() {
        return null;
    }
    public String getUrl() {
        return null;
    }
    public boolean isVisible() {
        return false;
    }
}
