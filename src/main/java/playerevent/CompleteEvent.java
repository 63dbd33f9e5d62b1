package playerevent;

/**
 * Told to AudioPlayerPlugin's listener when Dart pauses or stops the player; the listener's
 * playback control then stops.
 */
public class CompleteEvent {
}
