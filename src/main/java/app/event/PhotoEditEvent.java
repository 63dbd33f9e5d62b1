package app.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoEditEvent implements Serializable {
    public String id;
    public String path;
    public String photoId;
    public String title;
}
