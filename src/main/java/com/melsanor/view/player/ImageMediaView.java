/*
 * Shows an image player sized to a 4:3 box above an inflated control bar, which holds a play/pause
 * button, elapsed and total time labels and a seek bar, and keeps the two in step. Play and pause
 * go through startPlayback and pausePlayback. These notify the optional MediaControl, flip the
 * button, and start or stop a 16 ms self-reposting progress refresh. Touching the seek bar pauses
 * playback and stops refreshes through the shared dragging flag; on release the player is moved
 * and resumes only if it had been playing. The view registers itself with the player as both
 * listeners and updates the labels on completion, duration change and load failure.
 */
package com.melsanor.view.player;

import app.common.TimeFormat;
import app.session.host.LoadingListener;
import app.util.screen.ScreenUtil;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melsanor.R;
import com.melsanor.support.ui.PlayPauseButton;
import com.melsanor.util.MiscUtil;
import com.melsanor.view.seekbar.BubbleSeekBar;

import media.playback.MediaControl;
import media.playback.TimeListener;

public class ImageMediaView extends LinearLayout implements View.OnClickListener,
        ImageMediaPlayer.PlayerListener, OnFloatChangeListener {
    public ImageMediaPlayer player;
    public View bottomBar;
    public PlayPauseButton playButton;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public BubbleSeekBar seekBar;
    public TimeListener timeBarListener;
    public MediaControl playListener;
    public Activity activity;
    /**
     * Set while a finger is on the seek bar. progressUpdater returns without reposting while it is
     * true, so the refresh loop ends until startProgressUpdates is called again.
     */
    public boolean dragging;
    /**
     * Duration in milliseconds chosen by onDurationChanged; 0 until then. It clamps the elapsed
     * label and gives the end time on completion.
     */
    public long duration;
    /**
     * Value from setDuration, 0 until set; onDurationChanged prefers it over the player's figure
     * when the two are close.
     */
    public long presetDuration;
    /**
     * Receives the offsets forwarded from onFloatChange; may stay null.
     */
    public OnFloatChangeListener durationChangeListener;

    public ImageMediaView(Context context) {
        super(context);
        initView(context);
    }

    public ImageMediaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageMediaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors: builds the player and the control bar, then wires the
     * listeners that later callbacks depend on.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        activity = MiscUtil.getActivity(context);
        player = new ImageMediaPlayer(context);
        // 4:3
        int h = (ScreenUtil.getScreenWidth(activity) * 3) / 4;
        // Height is three quarters of the screen width, so a 1080 px wide screen gives 810 px. The
        // width is read from the activity resolved from the constructor's context.
        addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

        // Inflated with attachToRoot false and then added explicitly, so the bar sits below the
        // player in the vertical layout.
        View barsLayout = LayoutInflater.from(context).inflate(R.layout.widget_tiny_play, this, false);
        addView(barsLayout);
        bottomBar = barsLayout.findViewById(R.id.ll_play_voice_bottom);
        playButton = barsLayout.findViewById(R.id.v_play);
        currentTimeText = barsLayout.findViewById(R.id.tv_time_play);
        totalTimeText = barsLayout.findViewById(R.id.tv_time_total);
        seekBar = barsLayout.findViewById(R.id.sb_play);

        playButton.reset();

        // Clicks land on the frame around the button and are matched by its id in onClick.
        View frameLayout = barsLayout.findViewById(R.id.fl_play);
        frameLayout.setOnClickListener(this);
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            // Last elapsed-time string written, so the label is only touched when the formatted
            // text changes.
            String lastText;
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float v, boolean b) {
                // Each final progress value is pushed to the time listener and also moves the
                // player.
                if (timeBarListener != null) timeBarListener.setBufferedPosition(progress);
                player.setPlayPosition(progress);

                // Clamps to the known duration, or uses raw progress while duration is still 0.
                // For example, progress 61500 with duration 60000 formats 60000 / 1000 = 60
                // seconds.
                int l = duration > 0 ? (int) Math.min(progress, duration) : progress;
                String temp = TimeFormat.formatDurationMinutes(l / 1000);
                if (!temp.equals(lastText)) {
                    currentTimeText.setText(temp);
                    lastText = temp;
                }
            }
        });
        seekBar.setOnTouchListener(new OnTouchListener() {
            // Whether playback was running at touch-down, so release resumes only what the drag
            // interrupted.
            boolean wasPlaying;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        dragging = true;
                        // A host activity that is a LoadingListener gets false at touch-down and
                        // true at release.
                        if (activity instanceof LoadingListener) {
                            ((LoadingListener) activity).onLoadingChanged(false);
                        }
                        wasPlaying = playButton.isPlaying();
                        pausePlayback();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        dragging = false;
                        if (activity instanceof LoadingListener) {
                            ((LoadingListener) activity).onLoadingChanged(true);
                        }
                        // Seeks to where the thumb ended before resuming, so startPlayback
                        // continues from the new position.
                        player.setPlayPosition(seekBar.getProgress());
                        if (wasPlaying) startPlayback();
                        break;
                    }
                }

                // The event still reaches the seek bar's own handling so the thumb moves;
                // returning true keeps the rest of the gesture coming here.
                v.onTouchEvent(event);
                return true;
            }
        });

        player.setListener(this);
        player.setOnDurationChangeListener(this);
    }

    /**
     * The argument is a position, applied to the player and the seek bar together.
     */
    public void seekTo(long duration) {
        player.seekTo(duration);
        seekBar.setProgress(duration);
    }

    /**
     * Moves the seek bar to the current play position and schedules the next refresh.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // No next refresh is posted while dragging, which ends the loop; touch-up restarts it
            // through startPlayback.
            if (dragging) return;
            long curPosition = player.getCurrentPosition();
            seekBar.setProgress(curPosition);
            startProgressUpdates();
        }
    };

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void releasePlayer() {
        player.release();
    }

    @Override
    public void onClick(View v) {
        // Toggles playback: a playing player is paused, and otherwise replay is called before
        // startPlayback.
        if (v.getId() == R.id.fl_play) {
            if (player.isPlaying()) {
                pausePlayback();
            } else {
                player.replay();
                startPlayback();
            }
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Used by clicks, drags and resetPlayback. It notifies the MediaControl, shows the paused
     * state, pauses the player and cancels pending refreshes.
     */
    public void pausePlayback() {
        if (playListener != null) {
            playListener.stop();
        }
        if (playButton != null) {
            playButton.setPlaying(false);
        }
        player.pause();
        stopProgressUpdates();
    }

    /**
     * Rewinds to 0 before a new audio source is set. Any exception is printed and swallowed, so
     * setNetAudioUrl still goes on.
     */
    private void resetPlayback() {
        try {
            pausePlayback();
            seekTo(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a MediaControl that reports not ready, the method returns before the button, player or
     * refresh loop change. Otherwise play2 is notified first.
     */
    public synchronized  void startPlayback() {
        if (playListener != null) {
            if (!playListener.isReady()) return;
            playListener.play2();
        }
        if (playButton != null) {
            playButton.setPlaying(true);
        }
        player.play();
        startProgressUpdates();
    }

    /**
     * Posts one refresh after SPEED ms; progressUpdater reposts itself, giving a loop of about 62
     * refreshes a second.
     */
    public final void startProgressUpdates() {
        postDelayed(progressUpdater, SPEED);
    }

    /**
     * removeCallbacks drops every pending post of progressUpdater, which stops the loop.
     */
    public final void stopProgressUpdates() {
        removeCallbacks(progressUpdater);
    }

    /**
     * Progress refresh interval in milliseconds.
     */
    private static final int SPEED = 16;

    public void release() {
        if (player != null) {
            player.release();
        }
    }

    public void setImgUrl(String url) {
        player.setImgUrl(url);
    }

    public void setNetAudioUrl(String url) {
        resetPlayback();
        player.setNetAudioUrl(url);
    }

    public void setOnPlayListener(MediaControl listener) {
        this.playListener = listener;
    }

    public void setTimeBarListener(TimeListener listener) {
        this.timeBarListener = listener;
    }

    public void setOnDurationChangeListener(OnFloatChangeListener listener) {
        this.durationChangeListener = listener;
    }

    public void setBottomBarBackgroundColor(int color) {
        bottomBar.setBackgroundColor(color);
    }

    public void setDuration(float duration) {
        // A zero value is ignored and any earlier preset is kept; fractional milliseconds are
        // truncated.
        if (duration == 0) return;
        presetDuration = (long) duration;
        player.setDuration(duration);
    }

    @Override
    public void onPlaybackCompleted() {
        if (playListener != null) {
            playListener.stop();
        }
        stopProgressUpdates();
        playButton.setPlaying(false);
        // Rounds up to whole seconds: a duration of 61200 gives ceil(61.2) = 62, matching the
        // total label, which rounds the same way.
        int l = (int) Math.ceil(duration / 1000f);
        currentTimeText.setText(TimeFormat.formatDurationMinutes(l));
        if (timeBarListener != null) {
            // After 16 ms the time listener receives l * 1000, which is 62000 in that example.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeBarListener.setBufferedPosition(l * 1000);
                }
            }, 16);
        }
    }

    @Override
    public void onDurationChanged(float duration) {
        // The seek bar config is rebuilt only when its max actually changes.
        if (duration != seekBar.getMax()) {
            seekBar.getConfigBuilder().max(duration).build();
        }
        // Prefer the preset duration when it is within 1.5 seconds of the reported one
        long l = (presetDuration > 0) && (Math.abs(presetDuration - duration) < 1500) ?
                presetDuration : (long) duration;
        // With presetDuration 60000 and a reported 60900, the difference of 900 is under 1500, so
        // 60000 is kept; a report of 62000 replaces it.
        this.duration = l;
        int totalSeconds = (int) Math.ceil(this.duration / 1000f);
        totalTimeText.setText(TimeFormat.formatDurationMinutes(totalSeconds));
    }

    @Override
    public void onFloatChange(float offset) {
        if (durationChangeListener != null) durationChangeListener.onFloatChange(offset);
    }

    @Override
    public void onLoadFailed() {
        // Only the button is switched to the paused look here.
        if (playButton != null) {
            playButton.setPlaying(false);
        }
    }

}
