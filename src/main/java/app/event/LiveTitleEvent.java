package app.event;

/**
 * A live whose title or description was edited.
 */
public class LiveTitleEvent {
    public final String elementId;
    public final String title;
    public final String desc;

    public LiveTitleEvent(String elementId, String title, String desc) {
        this.elementId = elementId;
        this.title = title;
        this.desc = desc;
    }
}
