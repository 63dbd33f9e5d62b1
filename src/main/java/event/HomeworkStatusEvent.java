package event;

/**
 * Posted when the learner's homework of the element elementId changed state (3: submitted).
 */
public class HomeworkStatusEvent {
    public final String elementId;
    public final int status;

    public HomeworkStatusEvent(String elementId, int status) {
        this.elementId = elementId;
        this.status = status;
    }
}
