/*
 * Shows one NormalAudio as a play button, a time label and a seek bar, and drives playback through
 * the shared AudioPlayerManager. setData binds a clip and either restores its position and takes
 * over the manager's listener when it is the playing clip, or resets and preloads it. Button
 * clicks and seek-bar drags both store the bar's position in the manager before calling play,
 * which toggles the same clip or starts it at that point. audioListener carries manager events
 * back into the button and label.
 */
package com.melsanor.view.player.audio;

import app.session.host.LoadingListener;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio3.AudioPreloader;
import app.common.TimeFormat;
import app.util.screen.DensityUtils;

import com.melsanor.R;
import com.melsanor.model.NormalAudio;
import com.melsanor.support.ui.PlayPauseButton;
import com.melsanor.util.MiscUtil;
import com.melsanor.view.seekbar.BubbleSeekBar;

import media.MediaPlayState;

/**
 * 问题列表里的音频播放器（音频）
 */

public class QuestionAudioPlayView extends LinearLayout implements View.OnClickListener {

    public NormalAudio audio;
    public Activity activity;
    public PlayPauseButton playButton;
    public TextView timeText;
    public BubbleSeekBar seekBar;
    public MediaPlayState playCallback;
    public AudioPlayerManager.AudioEventListener audioListener = new AudioPlayerManager.AudioEventListener() {
        @Override
        public void onStart2(NormalAudio audio) {
            updatePlayButton(true);
        }

        @Override
        public void onStop(NormalAudio audio) {
            // A stop rewinds the display to zero even though the manager may keep its position.
            updateProgress(0);
            updatePlayButton(false);
        }

        @Override
        public void onProgress(NormalAudio audio, long progress) {
            // Progress past the clip's duration is dropped rather than clamped.
            if (progress > audio.getDuration()) {
                return;
            }

            updateProgress(progress);
        }
    };

    public QuestionAudioPlayView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public QuestionAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public QuestionAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called by every constructor; the inflated layout must contain each id used below.
     */
    public final void initViews(Context context) {
        activity = MiscUtil.getActivity(context);
        LayoutInflater.from(context).inflate(R.layout.partial_question_audio_play, this, true);
        playButton = findViewById(R.id.v_audio_play);
        playButton.setSize(DensityUtils.dpToPx(context, 16f));
        playButton.init();
        View playWrapper = findViewById(R.id.fl_audio_play);
        playWrapper.setOnClickListener(this);
        timeText = findViewById(R.id.tv_audio_time);
        seekBar = findViewById(R.id.sb_audio_play);
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean b) {
                // Only user drags refresh the label here; other updates already come through
                // updateProgress.
                if (b) {
                    updateProgress(progress);
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }
        });

        // Forwards every event to the seek bar itself and returns true, so dragging still works
        // while this listener adds pause and resume around it.
        seekBar.setOnTouchListener(new OnTouchListener() {
            public boolean wasPlaying;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The hosting activity's loading state is switched off on touch down and
                        // back on at release.
                        if (activity instanceof LoadingListener) {
                            ((LoadingListener) activity).onLoadingChanged(false);
                        }
                        // If this clip is playing, play on the same clip pauses it for the drag,
                        // and the flag remembers to resume.
                        wasPlaying = isCurrentAudio();
                        if (wasPlaying) {
                            AudioPlayerManager.getInstance().play(audio, audioListener);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (activity instanceof LoadingListener) {
                            ((LoadingListener) activity).onLoadingChanged(true);
                        }
                        // Resumes at the released point: seekTo stores it and the new player
                        // applies it in onPrepared.
                        if (wasPlaying) {
                            AudioPlayerManager.getInstance().seekTo(seekBar.getProgress());
                            AudioPlayerManager.getInstance().play(audio, audioListener);
                        }
                        break;
                    default:
                        break;
                }

                v.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * getPlayingAudio is null unless the manager is playing, so a stopped clip is never current.
     */
    public final boolean isCurrentAudio() {
        return audio != null && audio.equals(AudioPlayerManager.getInstance().getPlayingAudio());
    }

    public final void updatePlayButton(boolean playing) {
        playButton.setPlaying(playing);
    }

    /**
     * Clamps only when the duration is known. Example: duration 5000 and progress 7000 become 5000
     * on both sides of the slash, while duration 0 leaves progress unchanged. Both values are
     * rounded to seconds before formatting.
     */
    public final void updateProgress(long progress) {
        long duration = 0;
        if (audio != null) {
            duration = audio.getDuration();
        }
        if (duration > 0) {
            progress = (int) Math.min(progress, duration);
        }
        String tl = TimeFormat.formatDurationMinutes((int) TimeFormat.toRoundedSeconds(progress));
        String tr = TimeFormat.formatDurationMinutes((int) TimeFormat.toRoundedSeconds(duration));
        timeText.setText(tl + " / " + tr);
        seekBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        // A clip that isn't current makes the play-state callback hear true first. The button is
        // flipped here, ahead of the manager's own onStart2 or onStop.
        boolean playing = isCurrentAudio();
        if (!playing) {
            if (playCallback != null) {
                playCallback.onPlayStateChanged(true);
            }
        }
        playButton.setPlaying(!playing);
        // The bar's position becomes the start point, so a clip started after dragging begins
        // there.
        AudioPlayerManager.getInstance().seekTo(seekBar.getProgress());
        AudioPlayerManager.getInstance().play(audio, audioListener);
    }

    /**
     * Null is ignored and the previously bound clip stays.
     */
    public void setData(NormalAudio audio) {
        if (audio == null) {
            return;
        }

        this.audio = audio;
        // 初始化进度条
        seekBar.getConfigBuilder().max(audio.getDuration()).build();

        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        if (isCurrentAudio()) {
            updateProgress(manager.getPosition());
            playButton.setPlaying(true);
            manager.setListener(audioListener);
        } else {
            updateProgress(0);
            playButton.setPlaying(false);

            // If the manager's listener is still this view's, it is cleared, so a clip bound
            // earlier to this view stops updating these widgets.
            if (manager.getListener() != null && manager.getListener().equals(audioListener)) {
                manager.setListener(null);
            }
            AudioPreloader.preload(audio.getVoiceUrl());
        }

    }

    public void setMediaPlayState(MediaPlayState playCallback) {
        this.playCallback = playCallback;
    }
}
