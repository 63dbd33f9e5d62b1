package app.event;

/**
 * Posted when the course list must reload.
 */
public class EmptyRecordF {
}
