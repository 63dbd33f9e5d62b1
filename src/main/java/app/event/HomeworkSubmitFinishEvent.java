package app.event;

/**
 * Posted when a homework submission finished, so that the recording screens close.
 */
public class HomeworkSubmitFinishEvent {
}
