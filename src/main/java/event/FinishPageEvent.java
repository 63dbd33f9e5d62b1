package event;

/**
 * Asks the screens of a flow that listen for it (the password recovery screens) to close.
 */
public class FinishPageEvent {
}
