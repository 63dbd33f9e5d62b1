package app.event;


/**
 * The draft of an element changed on the device (type 0: removed).
 */
public class ElementCacheChangeEvent {
    public final String elementId;
    public final int type;

    public ElementCacheChangeEvent(String elementId, int type) {
        this.elementId = elementId;
        this.type = type;
    }
}
