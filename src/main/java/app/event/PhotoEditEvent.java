package app.event;

import java.util.List;
import java.util.Map;

public class PhotoEditEvent {
    public String id;
    public String path;
    public String photoId;
    public String title;
}
