/*
 * Adapts the AudioPlayer interface to a MixPlayer built by PlayerFactory, forwarding finish and
 * progress events to the PlayerCallback given at construction. The URL is only recorded by setUrl
 * and openUrlWithHeaders, and it takes effect when prepare opens it. prepare creates the player on
 * first use and reuses it after that. Until then every control method, including setBgmConfig,
 * does nothing because player is null.
 */
package app.audio4;

import android.text.TextUtils;

import audioplayer.AudioPlayer;
import audioplayer.PlayerCallback;

import com.melsanor.audio_player.model.BgmConfigBean;

import java.util.Map;

import player.PlayMode;

/**
 * 音频器转接器
 */
public class AudioPlayerManager implements AudioPlayer {

    public final String tag = "AudioPlayerManager";

    public MixPlayer player;
    public String url;
    public final PlayerCallback listener;
    public String bgmPath;
    /**
     * bgmPath, bgmStart and volume cache the last values sent to the player, so setBgmConfig
     * pushes only what changed.
     */
    public Integer bgmStart;
    public Float volume;

    public AudioPlayerManager(String url, PlayerCallback listener) {
        this.listener = listener;
        setUrl(url);
    }

    @Override
    public void prepare() {
        if (player == null) {
            player = PlayerFactory.create();
            // The listener is attached only when the player is created, so repeated prepare calls
            // do not stack listeners.
            player.setListener(new PlayerFactory.PlaybackListener() {
                @Override
                public void onFinished() {
                    if (listener != null) {
                        listener.onPlayerEnd();
                    }
                }

                @Override
                public void onProgress(int totalSize, int position) {
                    if (listener != null) {
                        // Only the position is forwarded and totalSize is dropped.
                        listener.onTimeUpdate(position);
                    }
                }
            });
        }
        player.openSource(getUrl());
        // The header skip is set again on each prepare, after the source is opened and before the
        // player prepares.
        player.setSkipHeader(true);
        player.prepare();
    }

    @Override
    public void onStop() {
        if (player != null) {
            // A stop pauses the mix in the same way as onPause and does not release the player.
            player.pauseMixFile();
        }
    }

    @Override
    public void setVolume(float i) {
        if (player != null) {
            player.setVolume(i);
        }
    }

    @Override
    public void openUrlWithHeaders(String url, Map header) {
        // The headers map is ignored, and the new URL is not opened until the next prepare.
        this.url = url;
    }

    @Override
    public void setBgmConfig(BgmConfigBean bean) {
        if (bean == null || player == null) return;
        // The background track is reopened only when the path differs from the cached one, for
        // example after a track change.
        if (TextUtils.isEmpty(bgmPath) || !bgmPath.equals(bean.path)) {
            bgmPath = bean.path;
            player.openBackground(bgmPath);
        }
        if (bgmStart == null || bgmStart != bean.start) {
            bgmStart = bean.start;
            player.setStartPosition(bgmStart);
        }
        PlayMode model = bean.playMode;
        if (model != null) {
            // Fade and loop settings are sent on every call, with flag values of 1 meaning
            // enabled.
            player.setFadeInOut(
                    model.fadeIn == 1, model.fadeInTime,
                    model.fadeOut == 1, model.fadeOutTime,
                    model.loop == 1
            );
        }
        if (volume == null || volume != bean.volume) {
            volume = bean.volume;
            player.setVolume(volume);
        }
    }

    @Override
    public void setUrl(String url) {
        openUrlWithHeaders(url, null);
    }

    @Override
    public void setPlayRate(float rate) {
        if (player != null) {
            player.setPlaybackSpeed(rate);
        }
    }

    @Override
    public void seekTo(Integer position) {
        if (player != null && position != null) {
            player.seekTo(position);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pauseMixFile();
        }
    }

    @Override
    public void onRelease() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.resumePlayback();
        }
    }
}
