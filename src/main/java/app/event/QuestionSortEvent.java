package app.event;

/**
 * A question was moved or removed: its index, its id, and the action (2 moved).
 */
public class QuestionSortEvent {
    public final int type;
    public final String id;
    public final int action;

    public QuestionSortEvent(int type, String id, int action) {
        this.type = type;
        this.id = id;
        this.action = action;
    }
}
