/*
 * Wraps the inherited player with null-guarded playback commands that forward to playerControl,
 * returning 0 for position and duration when no control exists. The first successful play() also
 * shows the non-Wi-Fi video toast for playingUri, so setUriString must run before it for the toast
 * to see the right address. playLoopVideo instead works on the lower-level player, setting its
 * repeat mode before swapping in a new video.
 */
package com.melsanor.view.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.util.NonWifiVideoTipHelper;

import exo.VideoUIType;
import exo.ui.R;

public class VideoActionPlayer extends VideoMediaPlayer {

    /**
     * 是否自动播放，只是赋值，没直接调用play
     */
    public boolean autoPlay;

    /**
     * Cleared by the first play() that finds a playerControl, so the non-Wi-Fi toast shows once
     * per instance; calls made while playerControl is null leave it set.
     */
    public boolean firstPlay = true;

    /**
     * Code-created players use the small control layout.
     */
    public VideoActionPlayer(@NonNull Context context, @NonNull VideoUIType type) {
        super(context, R.layout.custom_exo_player_control_view_small, type);
    }

    public VideoActionPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void pausePlayback2() {
        if (playerControl != null) {
            playerControl.pause();
        }
    }

    public void play() {
        if (playerControl != null) {
            if (firstPlay) {
                firstPlay = false;
                NonWifiVideoTipHelper.showNonWifiVideoToast(getContext(), playingUri);
            }
            playerControl.start();
        }
    }

    /**
     * Only releases the player; nothing here starts playback again.
     */
    public void restart() {
        release();
    }

    public void seekTo(long position) {
        if (playerControl != null) {
            playerControl.seekTo(position);
        }
    }

    public void stop() {
        if (playerControl != null) {
            playerControl.stop();
        }
    }

    public long getCurrentPosition() {
        if (playerControl != null) {
            return playerControl.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (playerControl != null) {
            return playerControl.getDuration();
        }
        return 0;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public boolean isPlayWhenReady() {
        return super.isPlayWhenReady();
    }

    public void setUriString(String uri) {
        playingUri = uri;
    }

    /**
     * Plays url in place of the current video, from its start (which the loop listener hears as a
     * seek); with loop set it starts over at each end, and each new round reaches the loop
     * listener with tag.
     */
    public void playLoopVideo(String url, boolean loop, String tag) {
        if (player == null) {
            return;
        }
        if (playerView != null) {
            playerView.setTag(tag);
        }
        // Repeat mode belongs to the player rather than the item, so it stays in force for later
        // videos until it is changed again.
        player.player.setRepeatMode(loop ? androidx.media3.common.Player.REPEAT_MODE_ALL : androidx.media3.common.Player.REPEAT_MODE_OFF);
        changeVideo(url, false, null);
    }
}
