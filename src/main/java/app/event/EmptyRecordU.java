package app.event;

/**
 * Posted when a session was created or edited, so that lists of sessions reload.
 */
public class EmptyRecordU {
}
