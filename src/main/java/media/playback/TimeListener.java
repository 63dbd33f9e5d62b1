/*
 * Receives playback timing updates in milliseconds: seek position, buffered position and duration.
 */
package media.playback;

public interface TimeListener {
    void seekTo2(long timeMs, boolean seekAhead);

    void setBufferedPosition(long bufferedPositionMs);

    void setDuration2(long durationMs);
}
