package feedmodel;

import java.util.List;
import java.util.Map;

public class FeedData {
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
