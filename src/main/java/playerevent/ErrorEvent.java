package playerevent;

/**
 * Told to AudioPlayerPlugin's listener when the player reports an error.
 */
public class ErrorEvent {
}
