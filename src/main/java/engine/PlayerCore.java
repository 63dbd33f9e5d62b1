package engine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.HashMap;
import java.util.Map;

import exo.ui.PlayerView;
import mediacache.CacheDirectories;

/**
 * One ExoPlayer and the way its media is loaded: from the network with the source's auth headers,
 * through the media cache when the cache state is on, as video or as sound only. Playback starts
 * when prepared while the activity is in front (activity status).
 */
@OptIn(markerClass = UnstableApi.class)
public class PlayerCore {
    public final ExoPlayer player;
    public final Context context;
    public final boolean cacheState;
    public boolean activityStatus = true;
    public boolean audioOnly;

    public PlayerCore(Context context, boolean cacheState) {
        this.context = context.getApplicationContext();
        this.cacheState = cacheState;
        this.player = new ExoPlayer.Builder(context).build();
    }

    public PlayerControl createControl() {
        return new PlayerControl(player);
    }

    /** Video from uri; cacheable sources go through the cache when the cache state is on. */
    public void prepareVideo(Context context, PlayerView view, String uri, String sourceUrl, String sourceId,
                             Map headers, boolean cacheable) {
        prepare(view, uri, headers, cacheable && cacheState, sourceId, false);
    }

    /** Sound of url only; the view shows no picture. */
    public void prepareAudio(Context context, PlayerView view, String url, String sourceId) {
        prepare(view, url, null, false, sourceId, true);
    }

    /** Another video in place of the current one, from its start position as sought. */
    public void changeSource(Context context, PlayerView view, String url, Map headers, String sourceId) {
        prepare(view, url, headers, cacheState, sourceId, audioOnly);
    }

    private void prepare(PlayerView view, String uri, Map headers, boolean cached, String sourceId,
                         boolean soundOnly) {
        if (view != null) {
            view.setPlayer(player);
        }
        setAudioOnly(soundOnly || audioOnly);
        MediaItem item = new MediaItem.Builder()
                .setUri(Uri.parse(uri))
                .setMediaId(TextUtils.isEmpty(sourceId) ? uri : sourceId)
                .setCustomCacheKey(TextUtils.isEmpty(sourceId) ? null : sourceId)
                .build();
        MediaSource source = new DefaultMediaSourceFactory(dataSourceFactory(headers, cached))
                .createMediaSource(item);
        // The position sought before preparing is kept.
        player.setMediaSource(source, false);
        player.prepare();
        player.setPlayWhenReady(activityStatus);
    }

    private DataSource.Factory dataSourceFactory(Map headers, boolean cached) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true);
        if (headers != null && !headers.isEmpty()) {
            Map<String, String> props = new HashMap<>();
            for (Object key : headers.keySet()) {
                Object value = headers.get(key);
                if (key != null && value != null) {
                    props.put(String.valueOf(key), String.valueOf(value));
                }
            }
            http.setDefaultRequestProperties(props);
        }
        DataSource.Factory upstream = new DefaultDataSource.Factory(context, http);
        if (!cached) {
            return upstream;
        }
        return new CacheDataSource.Factory()
                .setCache(CacheDirectories.get(context, 0))
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    /** Sound only switches the video track off (no picture is decoded). */
    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, audioOnly)
                .build());
    }

    public void addListener(Player.Listener listener) {
        player.addListener(listener);
    }

    public void setActivityStatus(boolean activityStatus) {
        this.activityStatus = activityStatus;
    }

    public boolean getActivityStatus() {
        return activityStatus;
    }

    public void onPause() {
        player.pause();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void setSpeed(float speed) {
        player.setPlaybackSpeed(speed);
    }
}
