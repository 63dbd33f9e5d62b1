package app.event;

/**
 * One field of a learner's info changed; a StudentInfoUpdateEvent too (EventBus hands an event to the subscribers of
 * its superclasses), so the learner's page and the lists hear the one post.
 */
public class StudentInfoChangeEvent extends StudentInfoUpdateEvent {
    public final String studentId;

    public StudentInfoChangeEvent(String studentId, String key, String value) {
        super(studentId, key, value);
        this.studentId = studentId;
    }
}
