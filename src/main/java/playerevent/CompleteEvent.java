package playerevent;

/**
 * Told to AudioPlayerPlugin's listener when the player's playback has come to its end.
 */
public class CompleteEvent {
}
