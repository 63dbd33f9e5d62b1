package playerevent;

/**
 * Told to AudioPlayerPlugin's listener when Dart asks the player to play or to resume; the
 * listener's playback control then shows it playing.
 */
public class StopEvent {
}
