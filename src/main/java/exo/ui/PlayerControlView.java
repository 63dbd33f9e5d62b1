package exo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.ui.TimeBar;

import java.util.Formatter;
import java.util.Locale;

import tv.PlayProgressListener;

/**
 * The controls over a PlayerView: play/pause, position, duration and the time bar, the speed
 * text, the settings and full-screen buttons. It hides itself after showTimeoutMs (none at 0 or
 * less), reports its visibility, and tells the progress listener the position while it plays.
 */
@OptIn(markerClass = UnstableApi.class)
public class PlayerControlView extends FrameLayout {

    /** Told when the controls are shown (VISIBLE) or hidden (GONE). */
    public interface ControllerVisibilityListener {
        void onVisibilityChange(int visibility);
    }

    /** Told whether the hosting page is in front, when the controls learn it. */
    public interface ActivityStatusBackListener {
        void onActivityStatus(boolean inFront);
    }

    private static final int PROGRESS_INTERVAL_MS = 200;
    private static final int DEFAULT_SEEK_MS = 5000;

    private final View playButton;
    private final View pauseButton;
    private final View ffwdButton;
    private final View rewButton;
    private final TextView positionView;
    private final TextView durationView;
    @Nullable private final TimeBar timeBar;
    private final TextView speedSmall;
    private final TextView speedFull;
    private final View settingButton;
    private final View fullEnterButton;
    private final View fullExitButton;
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            updateAll();
        }
    };
    private final Runnable updateProgressAction = this::updateProgress;
    private final Runnable hideAction = this::hide;

    @Nullable private Player player;
    @Nullable private ControllerVisibilityListener visibilityListener;
    @Nullable private PlayProgressListener progressListener;
    @Nullable private TimeBar.OnScrubListener externalScrubListener;
    @Nullable private ActivityStatusBackListener activityStatusBack;
    private int showTimeoutMs = 5000;
    private int rewindMs = DEFAULT_SEEK_MS;
    private int fastForwardMs = DEFAULT_SEEK_MS;
    private int repeatToggleModes;
    private boolean showShuffleButton;
    private boolean showMultiWindowTimeBar;
    private boolean fullVisibility = true;
    private boolean speedTextVisibility = true;
    private boolean hasPlugSubtitle;
    private boolean scrubbing;
    private long hideAtMs = C.TIME_UNSET;

    public PlayerControlView(Context context) {
        this(context, null, 0, null, 0);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, attrs, 0);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                             @Nullable AttributeSet playbackAttrs, int surfaceType) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_exo_playback_control_view_small, this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        playButton = findViewById(R.id.exo_play);
        pauseButton = findViewById(R.id.exo_pause);
        ffwdButton = findViewById(R.id.exo_ffwd);
        rewButton = findViewById(R.id.exo_rew);
        positionView = findViewById(R.id.exo_position);
        durationView = findViewById(R.id.exo_duration);
        timeBar = findViewById(R.id.exo_progress);
        speedSmall = findViewById(R.id.play_speed_small);
        speedFull = findViewById(R.id.play_speed_full);
        settingButton = findViewById(R.id.player_setting);
        fullEnterButton = findViewById(R.id.exo_full_enter_screen);
        fullExitButton = findViewById(R.id.exo_full_exit_screen);
        OnClickListener controls = v -> {
            if (player == null) {
                return;
            }
            if (v == playButton) {
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    player.seekTo(0);
                } else if (player.getPlaybackState() == Player.STATE_IDLE) {
                    player.prepare();
                }
                player.play();
            } else if (v == pauseButton) {
                player.pause();
            } else if (v == ffwdButton) {
                seekBy(fastForwardMs);
            } else if (v == rewButton) {
                seekBy(-rewindMs);
            }
            resetHideTimer();
        };
        for (View v : new View[]{playButton, pauseButton, ffwdButton, rewButton}) {
            if (v != null) {
                v.setOnClickListener(controls);
            }
        }
        if (timeBar != null) {
            timeBar.addListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar bar, long position) {
                    scrubbing = true;
                    removeCallbacks(hideAction);
                    if (externalScrubListener != null) {
                        externalScrubListener.onScrubStart(bar, position);
                    }
                }

                @Override
                public void onScrubMove(TimeBar bar, long position) {
                    if (positionView != null) {
                        positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
                    }
                    if (externalScrubListener != null) {
                        externalScrubListener.onScrubMove(bar, position);
                    }
                }

                @Override
                public void onScrubStop(TimeBar bar, long position, boolean canceled) {
                    scrubbing = false;
                    if (!canceled && player != null) {
                        player.seekTo(position);
                    }
                    if (externalScrubListener != null) {
                        externalScrubListener.onScrubStop(bar, position, canceled);
                    }
                    resetHideTimer();
                }
            });
        }
        hide();
    }

    public void setPlayer(@Nullable Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        updateAll();
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
            updateAll();
        }
        resetHideTimer();
    }

    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
        }
        removeCallbacks(hideAction);
        hideAtMs = C.TIME_UNSET;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        if (isVisible()) {
            resetHideTimer();
        }
    }

    private void resetHideTimer() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0 && isVisible()) {
            hideAtMs = android.os.SystemClock.uptimeMillis() + showTimeoutMs;
            postDelayed(hideAction, showTimeoutMs);
        } else {
            hideAtMs = C.TIME_UNSET;
        }
    }

    public void setVisibilityListener(@Nullable ControllerVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setPlayProgressListener(@Nullable PlayProgressListener listener) {
        this.progressListener = listener;
    }

    public void setTimeBarListener(@Nullable TimeBar.OnScrubListener listener) {
        this.externalScrubListener = listener;
    }

    public void setActivityStatusBack(@Nullable ActivityStatusBackListener listener) {
        this.activityStatusBack = listener;
    }

    public void setRepeatToggleModes(int repeatToggleModes) {
        this.repeatToggleModes = repeatToggleModes;
    }

    public void setShowShuffleButton(boolean showShuffleButton) {
        this.showShuffleButton = showShuffleButton;
    }

    public void setShowMultiWindowTimeBar(boolean showMultiWindowTimeBar) {
        this.showMultiWindowTimeBar = showMultiWindowTimeBar;
    }

    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
    }

    /** Shows or hides the full-screen button. */
    public void setFullVisibility(boolean fullVisibility) {
        this.fullVisibility = fullVisibility;
        if (fullEnterButton != null) {
            fullEnterButton.setVisibility(fullVisibility ? VISIBLE : GONE);
        }
    }

    /** Shows or hides the speed text; with plug-in subtitles the settings button takes its place. */
    public void setSpeedTextVisibility(boolean visible) {
        this.speedTextVisibility = visible;
        updateSpeedAndSetting();
    }

    public void setSpeedText(String speedText) {
        if (speedSmall != null) {
            speedSmall.setText(speedText);
        }
        if (speedFull != null) {
            speedFull.setText(speedText);
        }
    }

    public void setHasPlugSubtitle(boolean hasPlugSubtitle) {
        this.hasPlugSubtitle = hasPlugSubtitle;
        updateSpeedAndSetting();
    }

    private void updateSpeedAndSetting() {
        boolean speed = speedTextVisibility && !hasPlugSubtitle;
        if (speedSmall != null) {
            speedSmall.setVisibility(speed ? VISIBLE : GONE);
        }
        if (speedFull != null) {
            speedFull.setVisibility(GONE);
        }
        if (settingButton != null) {
            settingButton.setVisibility(hasPlugSubtitle ? VISIBLE : GONE);
        }
    }

    /** The speed, settings and full-screen buttons report their clicks here. */
    public void setOnclick(OnClickListener listener) {
        for (View v : new View[]{speedSmall, speedFull, settingButton, fullEnterButton, fullExitButton}) {
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (player.getPlayWhenReady()) {
                    player.pause();
                } else {
                    player.play();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.play();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekBy(fastForwardMs);
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBy(-rewindMs);
                return true;
            default:
                return false;
        }
    }

    private void seekBy(long deltaMs) {
        if (player == null) {
            return;
        }
        long target = Math.max(0, player.getCurrentPosition() + deltaMs);
        long duration = player.getDuration();
        if (duration != C.TIME_UNSET) {
            target = Math.min(target, duration);
        }
        player.seekTo(target);
    }

    private void updateAll() {
        boolean playing = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE;
        if (playButton != null) {
            playButton.setVisibility(playing ? GONE : VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? VISIBLE : GONE);
        }
        updateSpeedAndSetting();
        updateProgress();
    }

    private void updateProgress() {
        removeCallbacks(updateProgressAction);
        long position = player == null ? 0 : player.getContentPosition();
        long buffered = player == null ? 0 : player.getContentBufferedPosition();
        long duration = player == null ? C.TIME_UNSET : player.getContentDuration();
        if (!scrubbing && positionView != null) {
            positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
        }
        if (durationView != null) {
            durationView.setText(Util.getStringForTime(formatBuilder, formatter,
                    duration == C.TIME_UNSET ? 0 : duration));
        }
        if (timeBar != null) {
            timeBar.setDuration(duration == C.TIME_UNSET ? 0 : duration);
            timeBar.setBufferedPosition(buffered);
            if (!scrubbing) {
                timeBar.setPosition(position);
            }
        }
        if (player != null && progressListener != null) {
            progressListener.onProgress(position);
        }
        // While it plays, the position is told every 200 ms, whether the controls show or not.
        if (player != null && player.isPlaying()) {
            postDelayed(updateProgressAction, PROGRESS_INTERVAL_MS);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hideAtMs != C.TIME_UNSET) {
            long delay = hideAtMs - android.os.SystemClock.uptimeMillis();
            if (delay <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delay);
            }
        }
        updateAll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }
}
