package event;

/**
 * Posted when the user joined a course as a learner, so that the course lists reload.
 */
public class StudentRecordAddedEvent {
}
