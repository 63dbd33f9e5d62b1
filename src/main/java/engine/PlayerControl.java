package engine;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

/** The playback controls of one PlayerCore: start, stop, seek and what the player is doing. */
public class PlayerControl {
    public final ExoPlayer player;

    public PlayerControl(ExoPlayer player) {
        this.player = player;
    }

    public void start() {
        player.play();
    }

    public void stop() {
        player.pause();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public boolean isBuffering() {
        return player.getPlaybackState() == Player.STATE_BUFFERING;
    }
}
