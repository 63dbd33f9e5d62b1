package playerevent;

/**
 * Told to AudioPlayerPlugin's listener when the player's playback is stopped.
 */
public class StopEvent {
}
