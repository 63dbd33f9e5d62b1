/*
 * Shows a voice comment as a tappable bubble: a play/pause icon only when hasTail is set, a wave
 * image, and the duration text. initView builds this view tree in code from the hasTail and
 * singlePlay attributes. Playback goes through the shared AudioPlayerManager: a click calls
 * prepareAndPlay with this view's playListener, and the listener's callbacks switch the wave
 * animation, the icon and the duration text. setData binds an audio. If that audio is the one
 * playing, it reattaches the listener and shows the playing state; if not, it lets go of the
 * manager's listener, sizes the width from the duration and preloads the audio.
 */
package com.melsanor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.R;
import com.melsanor.model.NormalAudio;
import com.melsanor.util.ViewUtil;

import event.AudioPlayEvent;

import app.audio3.AudioPlayerManager;
import app.audio3.AudioPlayerManager.PlaybackListener;
import app.audio3.AudioPreloader;

import app.common.TimeFormat;

import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class HomeworkVoiceCommentPlayView extends LinearLayout implements View.OnClickListener {
    /**
     * 最短宽度
     */
    public int minWidth;
    /**
     * 最大宽度
     */
    public int maxWidth;
    /**
     * The audio bound by the last non-null setData; null before that, and a click passes it to
     * prepareAndPlay as it is.
     */
    public NormalAudio audio;
    public ImageView waveView;
    public ImageView iconView;
    /**
     * Also decides whether iconView exists, so every use of iconView is guarded by this flag.
     */
    public boolean hasTail;
    /**
     * When set, isCurrentAudio treats any active playback as this view's audio.
     */
    public boolean singlePlay;
    public TextView durationView;
    /**
     * One listener instance per view; setData compares the manager's listener with it by equals to
     * tell whether the manager still points at this view.
     */
    public PlaybackListener playListener = new PlaybackListener() {
        @Override
        public void onPrepare(@NonNull NormalAudio audio) {
            startPlaybackUi();
        }

        @Override
        public void onStop(@NonNull NormalAudio audio) {
            // When playback stops, shows the full length again in place of the last progress time.
            showDuration(audio.getDuration());
            stopPlaybackUi();
        }

        @Override
        public void onProgress(@NonNull NormalAudio audio, long ms) {
            // Progress past the audio's length is ignored, so the shown time never goes above the
            // total.
            if (ms > audio.getDuration()) {
                return;
            }
            showDuration(ms);
        }
    };

    public HomeworkVoiceCommentPlayView(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public HomeworkVoiceCommentPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public HomeworkVoiceCommentPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Stops the shared manager, so it ends whatever audio is playing, not only the one in a
     * particular view.
     */
    public static void stopPlayback() {
        AudioPlayerManager.getInstance().stop();
    }

    /**
     * 根据是否带有尾巴设置音频波段背景
     */
    public final void updateWaveBackground() {
        waveView.setBackgroundResource(hasTail ? R.drawable.ic_homework_chat_wave_3 : R.drawable.ic_homework_chat_reverse_wave_3);
    }

    public final void initView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeworkVoiceCommentPlayView, defStyleAttr, 0);
        try {
            // With no attributes given, hasTail defaults to true and singlePlay to false.
            hasTail = a.getBoolean(R.styleable.HomeworkVoiceCommentPlayView_hasTail, true);
            singlePlay = a.getBoolean(R.styleable.HomeworkVoiceCommentPlayView_singlePlay, false);
        } finally {
            a.recycle();
        }

        RelativeLayout container = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, layoutParams);

        if (!hasTail) {
            // 对于没有尾巴的情况，设置最小高度
            container.setMinimumHeight(DensityUtils.dpToPx(context, 30));
        }

        // Generated even without a tail, but only used when the icon exists, to place the wave
        // after it.
        int idIcon = View.generateViewId();
        if (hasTail) {
            ImageView icon = new ImageView(context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.setMarginStart(DensityUtils.dpToPx(context, 8));
            container.addView(icon, iconParams);
            icon.setId(idIcon);

            this.iconView = icon;
        }

        ImageView wave = new ImageView(context);
        RelativeLayout.LayoutParams waveParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        waveParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (hasTail) {
            waveParams.addRule(RelativeLayout.END_OF, idIcon);
            waveParams.setMarginStart(DensityUtils.dpToPx(context, 2));
        } else {
            waveParams.setMarginStart(DensityUtils.dpToPx(context, 8));
        }
        container.addView(wave, waveParams);
        this.waveView = wave;

        TextView durationText = new TextView(context);
        durationText.setTextColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text3));
        // getDimensionPixelSize returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it twice: 13 with a tail, 12 without.
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(hasTail ? com.melsanor.support.ui.R.dimen.font_size_13 : com.melsanor.support.ui.R.dimen.font_size_12));
        RelativeLayout.LayoutParams durationParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        durationParams.addRule(RelativeLayout.CENTER_VERTICAL);
        durationParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        durationParams.setMarginEnd(DensityUtils.dpToPx(context, 10));
        container.addView(durationText, durationParams);
        this.durationView = durationText;

        int minBoxWidth = DensityUtils.dpToPx(context, 146);
        int maxBoxWidth = minBoxWidth;
        // Minimum and maximum are both 146dp here, so until setWidthRange widens the range,
        // setData always sets 146dp.
        setWidthRange(minBoxWidth, maxBoxWidth);

        // Has to come after the icon is created, since with a tail resetView sets the icon's
        // image.
        resetView();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ViewUtil.applyPressedEffect(v, true);
                        // When pressed, the duration text turns Text2 with a tail and stays Text3
                        // without; up and cancel turn it back to Text3.
                        durationView.setTextColor(ContextCompat.getColor(context, hasTail ? com.melsanor.support.ui.R.color.Text2 : com.melsanor.support.ui.R.color.Text3));
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ViewUtil.clearPressedEffect(v, true);
                        durationView.setTextColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text3));
                        break;
                    }
                }
                // Returning false lets the event go on to the normal click handling, so onClick
                // still fires after the pressed effect.
                return false;
            }
        });
        setOnClickListener(this);
    }

    /**
     * 设置音频波的逐帧动画
     */
    public final void setAnimationBackground() {
        waveView.setBackgroundResource(hasTail ? R.drawable.anim_homework_comment_audio_animation_normal : R.drawable.anim_homework_comment_audio_animation_light);
    }

    public final boolean isCurrentAudio(AudioPlayerManager manager) {
        // With singlePlay, any active playback counts as this view's, even without comparing
        // audios.
        if (singlePlay) {
            return manager.isActive();
        }
        return audio != null && audio.equals(manager.getPlayingAudio());
    }

    public final void startPlaybackUi() {
        // 发出开始播放事件
        EventBus.getDefault().post(new AudioPlayEvent());
        setAnimationBackground();
        // The instanceof check means only an animated drawable is started; a static wave is left
        // as it is.
        if (waveView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) waveView.getBackground()).start();
        }
        if (hasTail) {
            iconView.setImageResource(R.drawable.ic_homework_chat_pause);
        }
    }

    public void resetView() {
        if (hasTail) {
            setBackgroundResource(R.drawable.ic_homework_chat_frame);
            iconView.setImageResource(R.drawable.ic_homework_chat_play);
        } else {
            setBackgroundResource(R.drawable.shape_homework_voice_comment_play_background);
        }
        // The static wave drawable depends on hasTail; the animated one is set only while playing.
        updateWaveBackground();
    }

    public void setWidthRange(int minWidth, int maxWidth) {
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    public final void stopPlaybackUi() {
        // Only puts the static wave back when the animation drawable is present, so calling this
        // while already stopped changes nothing on the wave.
        if (waveView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) waveView.getBackground()).stop();
            updateWaveBackground();
        }
        if (hasTail) {
            iconView.setImageResource(R.drawable.ic_homework_chat_play);
        }
    }

    public final void showDuration(long ms) {
        // The time is rounded to whole seconds before formatting, for both the progress and the
        // total length.
        int sec = (int) TimeFormat.toRoundedSeconds(ms);
        durationView.setText(TimeFormat.formatDurationMinutes(sec));
    }

    @Override
    public void onClick(View v) {
        AudioPlayerManager.getInstance().prepareAndPlay(audio, playListener);
    }

    public void setData(NormalAudio data) {
        // A null is ignored and the audio bound earlier stays.
        if (data == null) {
            return;
        }
        this.audio = data;
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        if (isCurrentAudio(manager)) {
            // Picks up a playback that is already running for this audio, for example when a list
            // row is bound again, and shows its current position instead of the total length.
            manager.setListener(playListener);
            showDuration(manager.getPosition());
            startPlaybackUi();
        } else {
            // Without this, the manager would keep sending callbacks for another audio to this
            // view once it is bound to new data.
            if (manager.getListener() != null
                    && manager.getListener().equals(playListener)) {
                manager.setListener(null);
            }
            long ms = data.getDuration();

            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                int frameW = maxWidth;
                int minW = minWidth;
                // Width grows by one ninth of (max − min) per minute of audio, then is capped at
                // max; for example min 100, max 280 and 90 s give 100 + 20 × 90 / 60 = 130, and 9
                // minutes or more give 280. The multiply happens before dividing by 60, so seconds
                // are not truncated to whole minutes.
                int vW = Math.max(minW, minW + ((frameW - minW) / 9) * (int) TimeFormat.toRoundedSeconds(ms) / 60);
                params.width = Math.min(frameW, vW);
                setLayoutParams(params);
            }
            showDuration(ms);
            stopPlaybackUi();
            // Starts fetching the voice URL before any tap, so playback can begin sooner.
            AudioPreloader.preload(data.getVoiceUrl());
        }
    }
}
