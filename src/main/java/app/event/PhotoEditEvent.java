package app.event;

/**
 * A photo of a photo session was edited: its id and its new file or title.
 */
public class PhotoEditEvent {
    public final String id;
    public final String path;
    public final String title;
    /** The same as id. */
    public final String photoId;

    public PhotoEditEvent(String id, String path, String title) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.photoId = id;
    }
}
