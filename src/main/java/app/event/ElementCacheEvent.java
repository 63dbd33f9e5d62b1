package app.event;


/**
 * The draft of an element was saved or removed on the device (type 0: removed).
 */
public class ElementCacheEvent {
    public final String elementId;
    public final int type;

    public ElementCacheEvent(String elementId, int type) {
        this.elementId = elementId;
        this.type = type;
    }
}
