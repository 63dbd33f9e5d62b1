package playerevent;

/**
 * The audio player's progress update that AudioPlayerPlugin hands to its listener: the position
 * reached in the playback.
 */
public class ProgressEvent {
    public long position;
}
