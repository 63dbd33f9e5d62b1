package completion;

/**
 * Posted on the default EventBus when the relation-channel page has finished linking a practice;
 * the page closes on it.
 */
public class CompletionEvent {
}
