package elementupdate;

/**
 * Posted on the default EventBus when a practice element's submission has finished; a page
 * waiting on the practice (the sales-enablement practice host) replies to Flutter on it.
 */
public class ElementUpdateEvent {
}
