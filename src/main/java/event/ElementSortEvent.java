package event;

/**
 * The elements of this course were re-ordered; its detail screen reloads them.
 */
public class ElementSortEvent {
    public final String groupId;

    public ElementSortEvent(String groupId) {
        this.groupId = groupId;
    }
}
