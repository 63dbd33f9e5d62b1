package app.event;

/**
 * A class's details changed.
 */
public class ClazzDetailEvent {
}
