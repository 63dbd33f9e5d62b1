package event;

/**
 * The element with this id was learned; an ordered course unlocks the session after it.
 */
public class ElementLearnedEvent {
    public final String elementId;

    public ElementLearnedEvent(String elementId) {
        this.elementId = elementId;
    }
}
