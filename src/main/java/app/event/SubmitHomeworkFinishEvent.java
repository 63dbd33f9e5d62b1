package app.event;

/**
 * Posted when a homework was handed in, so that the screens that led to it close.
 */
public class SubmitHomeworkFinishEvent {
}
