package app.event;

/**
 * Posted when the participants of a course changed, so that their list reloads.
 */
public class EmptyRecordS {
}
