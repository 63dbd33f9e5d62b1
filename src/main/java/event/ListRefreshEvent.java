package event;

/**
 * The shown lists should redraw.
 */
public class ListRefreshEvent {
}
