package app.event;

/**
 * Posted when a password was reset, so that the screens of the reset flow close.
 */
public class PasswordGetBackFinishEvent {
}
