package app.event;

/**
 * One field of a learner's info was edited: the learner, the field and its new value.
 */
public class StudentInfoUpdateEvent {
    public final String id;
    public final String key;
    public final String value;
    /** The same as id. */
    public final String userId;

    public StudentInfoUpdateEvent(String id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.userId = id;
    }
}
