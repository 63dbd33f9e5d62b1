package app.event;

/**
 * Posted when the user's name or description changed, so that the profile shows them again.
 */
public class AbstractRecordV {
}
