package app.event;

/**
 * Posted when a homework comment was submitted, so that the homework list reloads.
 */
public class EmptyRecordH {
}
