package app.event;

/**
 * One field of a learner's info changed.
 */
public class StudentInfoChangeEvent {
    public final String studentId;
    public final String key;
    public final String value;

    public StudentInfoChangeEvent(String studentId, String key, String value) {
        this.studentId = studentId;
        this.key = key;
        this.value = value;
    }
}
