package app.event;

/**
 * Posted on the EventBus when a homework submission is deleted, so the homework page reloads its
 * list.
 */
public class HomeworkDeleteEvent {
}
