package app.event;

/**
 * Posted when a homework was submitted, so that the homework screens reload.
 */
public class EmptyRecordG {
}
