package event;

/**
 * Asks the micro-session photo pages that listen for it to close (posted when one of them is
 * done, so the others of the same flow go too).
 */
public class ClosePageEvent {
}
