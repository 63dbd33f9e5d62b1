package app.event;

/**
 * Posted when a check-in changed, so that its lists reload.
 */
public class EmptyRecordI {
}
