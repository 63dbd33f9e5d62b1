package app.event;

/**
 * Posted when the learners of a session changed, so that their lists reload.
 */
public class EmptyRecordT {
}
