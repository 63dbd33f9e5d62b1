/*
 * A bottom-bar widget that runs one audio recording at a time: a record button starts or stops a
 * MediaRecorder, and the resulting MP3 can then be replayed, cancelled or sent. Taps arrive in
 * onClick, and recording starts only after the audio permission callback. The recorder reports
 * back through the EncodeListener methods, which move the UI between the four STATE values via
 * setState. The file, its duration and a one-element segment list are kept in fields, and
 * ChatRecordingProgressView does the timing and playback. A host hears of start, stop, finish and
 * delete through RecordListener, and a save tapped during recording waits in saveRequested until
 * the recorder reports the file.
 */
package com.melsanor.view.record;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.base.BaseActivity;
import com.library.util.TouchDelegateUtil;
import com.melsanor.R;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.MP3Segment;
import com.melsanor.support.media_encode.AudioParams;
import com.melsanor.support.media_encode.EncodeListener;
import com.melsanor.support.media_encode.MediaRecorder;
import com.melsanor.support.media_encode.MediaType;
import com.melsanor.support.media_encode.RecordInfo;
import com.melsanor.support.ui.PlayPauseButton;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;

import permission.PermissionRequester;

import app.util.screen.DensityUtils;

import app.common.TimeFormat;

/**
 * Must be built with a BaseActivity as its context, because initState casts the context to one;
 * every child view is inflated and wired from the constructor.
 */
public class SingleSegmentRecordLayout extends LinearLayout implements View.OnClickListener, EncodeListener {

    /**
     * UI states stored in state; STATE_TO_DELETE only switches the play button off and arms the
     * outside-touch check in onInterceptTouchEvent.
     */
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_TO_DELETE = 3;
    private static final int STATE_PLAY = 4;
    /**
     * Milliseconds; used as the delay before the screen is kept on after a start, and as how long
     * the record button stays disabled once recording begins.
     */
    private static final int REFRESH_DELAY = 1000;

    /**
     * Host callbacks; onRecordFinished is sent only from saveAndNotify, and only when a file
     * exists.
     */
    public interface RecordListener {
        void onRecordStart();

        void onRecordStop();

        void onRecordFinished(File file, long totalDuration);

        void onRecordDelete();
    }

    public interface DurationValidListener {
    }

    public interface StateChangeListener {
    }

    public BaseActivity activity;

    /**
     * Holds at most one segment, rebuilt in onRecordStart from the recorder's file; this list is
     * the one handed to progressView in initViews.
     */
    public ArrayList<MP3Segment> segments;
    /**
     * Set by saveRecording when the recorder may still be writing, so the later onRecordStart
     * callback delivers the file instead of showing the paused layout.
     */
    public boolean saveRequested;
    /**
     * Set true in onTrackAdded and false in onEncodeFinished; the delayed runnable r reads it to
     * decide whether to show the permission tip.
     */
    public boolean recordingStarted;
    /**
     * One of the four STATE constants; resetUi writes it directly without running setState.
     */
    public int state;
    /**
     * Created on the first permitted start and reused for every later one.
     */
    public MediaRecorder recorder;
    public File audioFile;
    public long audioDuration;
    /**
     * True from onTrackAdded until onRecordStart reports the file; saveRecording reads it to
     * choose between saving at once and waiting.
     */
    public boolean recording;

    public ChatRecordingProgressView progressView;
    public PlayPauseButton playButton;

    public ImageView recordView, deleteView, saveView;
    /**
     * 左侧已播放的时间
     */
    public TextView timeLeftView;

    /**
     * 右侧已录制的时长
     */
    public TextView timeRightView;
    public TextView stateView;
    public TextView recordText;
    public View playLayout;
    public RelativeLayout deleteLayout, recordLayout, saveLayout;

    public ChatRecordingProgressView.TimeChangeListener timeListener;

    public Handler handler;

    public RecordListener recordListener;

    public SingleSegmentRecordLayout(Context context) {
        super(context);
        initState(context);
    }

    public SingleSegmentRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState(context);
    }

    public SingleSegmentRecordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState(context);
    }

    /**
     * Stops without discarding and freezes the progress view immediately, without waiting for the
     * recorder's callbacks.
     */
    public void stopRecordingUi() {
        stopRecording(false);
        progressView.pauseRecording();
    }

    /**
     * Returns the widget to the no-audio layout: the file reference and segments are dropped, only
     * the record button stays usable, and state becomes STATE_PAUSED without going through
     * setState.
     */
    public void resetUi() {
        if (recording) {
            stopRecording(false);
        }
        if (audioFile != null) {
            audioFile = null;
        }
        segments.clear();
        progressView.reset();
        playLayout.setVisibility(GONE);
        timeLeftView.setVisibility(GONE);
        deleteLayout.setVisibility(View.INVISIBLE);
        saveLayout.setVisibility(View.INVISIBLE);
        stateView.setVisibility(GONE);
        recordView.setImageResource(R.drawable.record_record);
        recordLayout.setEnabled(true);
        ViewUtil.enableTouchFeedback(recordView, true);
        ViewUtil.applyTouchFeedback(recordView);
        recordText.setText(activity.getString(com.melsanor.i18n.R.string.record_start));
        playButton.setPlaying(true);
        playButton.showEnabled();
        ViewUtil.applyTouchFeedback(deleteView);
        state = STATE_PAUSED;
        // The screen-on flag is cleared one second later, matching the one-second delay with which
        // DelayedRefreshTask set it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                MiscUtil.clearKeepScreenOn(activity);
            }
        }, 1000);

    }

    /**
     * The pending save is cleared before resetUi, so a later recorder callback cannot deliver the
     * same file again; with no file the host hears nothing and the UI is only reset.
     */
    public final void saveAndNotify() {
        saveRequested = false;
        if (recordListener != null) {
            if (audioFile != null) {
                recordListener.onRecordFinished(audioFile, audioDuration);
            }
        }
        resetUi();
    }

    /**
     * The real start happens in startRecordingAfterPermission once the permission result arrives,
     * so nothing is recorded directly from the tap.
     */
    public void requestPermissionAndRecord() {
        PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                granted -> startRecordingAfterPermission(granted));
    }

    /**
     * discard is passed on to the recorder; the screen-on clear and the onRecordStop notice run
     * even when no recorder exists or it is not recording, so the host is told of a stop either
     * way.
     */
    public final void stopRecording(boolean discard) {

        if (recorder != null && recorder.isRecording()) {
            recorder.stop(discard);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                MiscUtil.clearKeepScreenOn(activity);
            }
        }, 1000);

        if (recordListener != null) {
            recordListener.onRecordStop();
        }

    }

    /**
     * Posted one second after onEncodeFinished; if no track has been added since, recordingStarted
     * is still false and the permission tip is shown. Each recorder callback that removes it
     * cancels the tip.
     */
    public Runnable r = new Runnable() {
        @Override
        public void run() {
            if (!recordingStarted) {
                PermissionRequester.showPermissionTip(MiscUtil.getActivity(getContext()), Manifest.permission.RECORD_AUDIO);
            }
        }
    };

    /**
     * Receives the recorder's file name and duration: they become audioFile and a single segment
     * whose duration and total duration are equal, and the recording flag is cleared.
     */
    @Override
    public void onRecordStart(RecordInfo info) {
        handler.removeCallbacks(r);
        audioFile = new File(info.getFileName());
        audioDuration = info.getDuration();
        segments.clear();
        if (audioFile != null) {
            MP3Segment segment = new MP3Segment(audioFile.getAbsolutePath());
            segment.duration = audioDuration;
            segment.totalDuration = audioDuration;
            segments.add(segment);
        }
        recording = false;

        // A save tapped while the recorder was still running is completed here; otherwise the
        // paused layout offers play, cancel and send.
        if (saveRequested) {
            saveAndNotify();
        } else {
            setState(STATE_PAUSED);
        }
    }

    @Override
    public void onRecordStop(RecordInfo info) {
        handler.removeCallbacks(r);
        resetUi();
    }

    /**
     * A pause report that arrives while the recording flag is still set is shown as an error
     * toast; in either case the widget resets.
     */
    @Override
    public void onRecordPause(RecordInfo info) {
        handler.removeCallbacks(r);
        if (recording) {
            Toast.makeText(getContext(), activity.getString(com.melsanor.i18n.R.string.recording_error), Toast.LENGTH_SHORT).show();
        }
        resetUi();
    }

    @Override
    public void onProgress(long time) {

    }

    @Override
    public void onFrameWritten(MediaType type, long presentationTimeUs) {

    }

    /**
     * The first added track marks the recording as under way: only then does the UI switch to
     * STATE_RECORDING and isRecording return true.
     */
    @Override
    public void onTrackAdded(MediaType type) {
        recording = true;
        recordingStarted = true;
        setState(STATE_RECORDING);
    }

    @Override
    public void onEncodeFinished() {
        recordingStarted = false;
        // Arms the permission-tip check one second later; see r.
        handler.postDelayed(r, 1000);
    }

    public File getAudioFile() {
        return audioFile;
    }

    /**
     * Clicks from the four layouts and from the widget itself all arrive here; the widget's own
     * click matches no id and does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_record) {
            // Compares progressView's state with 1 to decide whether the tap stops an ongoing
            // recording or asks for permission to start one.
            if (progressView.getState() == 1) {
                stopRecording(false);
            } else {
                requestPermissionAndRecord();
            }
        } else if (id == R.id.rl_delete) {
            // resumeRecording's result decides whether cancel takes effect now, resetting and
            // telling the host, or first enters STATE_TO_DELETE.
            if (progressView.resumeRecording()) {
                resetUi();
                if (recordListener != null) {
                    recordListener.onRecordDelete();
                }
            } else {
                setState(STATE_TO_DELETE);
            }
        } else if (id == R.id.fl_play) {
            // A progress state of 4 means the tap pauses playback; any other state starts it.
            if (progressView.getState() == 4) {
                setState(STATE_PAUSED);
            } else {
                setState(STATE_PLAY);
            }
        } else if (id == R.id.rl_save) {
            saveRecording();
        }
    }


    /**
     * In STATE_TO_DELETE, a finger going down anywhere outside the cancel button's visible
     * rectangle backs out to STATE_PAUSED and consumes the touch, so that tap does not also reach
     * a child view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == STATE_TO_DELETE && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();

            Rect r = new Rect();
            deleteLayout.getGlobalVisibleRect(r);
            if (!r.contains(x, y)) {
                setState(STATE_PAUSED);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnDurationValidListener(DurationValidListener durationValidListener) {

    }

    public void setOnRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setOnStateChangeListener(StateChangeListener stateChangeListener) {

    }

    public void setOnTimeChangeListener(ChatRecordingProgressView.TimeChangeListener timeChangeListener) {
        this.timeListener = timeChangeListener;
    }

    /**
     * Stores the new state first, then rebuilds the controls for it; STATE_PLAY and
     * STATE_TO_DELETE change only a few views and leave the rest as the previous state set them.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_RECORDING:
                // The record button stays disabled for REFRESH_DELAY, one second, after recording
                // begins, so a quick second tap cannot stop it at once; the posted runnable
                // re-enables it and restores touch feedback.
                recordLayout.setEnabled(false);
                ViewUtil.disableTouchFeedback(recordView);
                ViewUtil.applyTouchFeedback(recordView);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordLayout.setEnabled(true);
                        ViewUtil.enableTouchFeedback(recordView, true);
                        ViewUtil.applyTouchFeedback(recordView);
                    }
                }, REFRESH_DELAY);
                progressView.startRecording();
                recordView.setImageResource(R.drawable.ic_chat_record_pause);
                recordText.setText(activity.getString(com.melsanor.i18n.R.string.recording));
                playButton.showDisabled();
                playLayout.setEnabled(false);
                deleteLayout.setVisibility(View.INVISIBLE);
                deleteView.setEnabled(false);
                timeLeftView.setVisibility(GONE);
                stateView.setVisibility(VISIBLE);
                stateView.setText(activity.getString(com.melsanor.i18n.R.string.recording));
                break;
            case STATE_PAUSED:
                progressView.pauseRecording();
                // Whether a file exists picks the layout: with audio, play, cancel and send show
                // and record is locked; without audio, only record is offered.
                boolean hasAudio = audioFile != null;
                playButton.setPlaying(false);
                if (hasAudio) {
                    playButton.showEnabled();
                    playLayout.setEnabled(true);
                    deleteView.setEnabled(true);
                    ViewUtil.applyTouchFeedback(deleteView);
                    playLayout.setVisibility(VISIBLE);
                    timeLeftView.setVisibility(GONE);
                    deleteLayout.setVisibility(VISIBLE);
                    saveLayout.setVisibility(VISIBLE);
                    recordView.setImageResource(R.drawable.record_complete);
                    recordText.setText(activity.getString(com.melsanor.i18n.R.string.record_complete));
                    recordLayout.setEnabled(false);
                    ViewUtil.disableTouchFeedback(recordView);
                    ViewUtil.applyTouchFeedback(recordView);
                } else {
                    playButton.showDisabled();
                    playLayout.setEnabled(false);
                    deleteView.setEnabled(false);
                    playLayout.setVisibility(GONE);
                    timeLeftView.setVisibility(GONE);
                    deleteLayout.setVisibility(View.INVISIBLE);
                    saveLayout.setVisibility(View.INVISIBLE);
                    recordView.setImageResource(R.drawable.record_record);
                    recordLayout.setEnabled(true);
                    ViewUtil.enableTouchFeedback(recordView, true);
                    ViewUtil.applyTouchFeedback(recordView);
                    recordText.setText(activity.getString(com.melsanor.i18n.R.string.record_start));
                }
                stateView.setVisibility(GONE);
                break;
            case STATE_PLAY:
                progressView.startPlayback();
                playButton.setPlaying(true);
                deleteLayout.setVisibility(View.INVISIBLE);
                deleteView.setEnabled(false);
                timeLeftView.setVisibility(VISIBLE);
                stateView.setVisibility(GONE);
                break;
            case STATE_TO_DELETE:
                playButton.setPlaying(false);
                break;
        }
    }

    /**
     * Inflates with attach set to true, so the children become part of this layout and
     * findViewById on the widget finds them. The segment list is created after setupListeners and
     * then handed to progressView.
     */
    public void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.widget_record_bottom_single_segment, this, true);
        TextView deleteText = findViewById(R.id.tv_delete);
        deleteText.setText(activity.getString(com.melsanor.i18n.R.string.Cancel));
        TextView saveText = findViewById(R.id.tv_save);
        saveText.setText(activity.getString(com.melsanor.i18n.R.string.send));

        progressView = findViewById(R.id.recordingProgressView);
        deleteLayout = findViewById(R.id.rl_delete);
        recordLayout = findViewById(R.id.rl_record);
        saveLayout = findViewById(R.id.rl_save);
        deleteView = findViewById(R.id.v_delete);
        saveView = findViewById(R.id.v_save);
        playLayout = findViewById(R.id.fl_play);
        playButton = findViewById(R.id.v_play);
        recordView = findViewById(R.id.v_record);
        timeLeftView = findViewById(R.id.tv_time_left);
        timeRightView = findViewById(R.id.tv_time_right);
        stateView = findViewById(R.id.tv_state);
        recordText = findViewById(R.id.tv_record);
        recordText.setText(activity.getString(com.melsanor.i18n.R.string.record_start));
        setupListeners();
        segments = new ArrayList<>();
        progressView.setMp3Segments(segments);
    }

    /**
     * The Handler is bound to the constructing thread's looper, and the cast throws if the context
     * is not a BaseActivity; activity must be set before initViews, which reads it.
     */
    public final void initState(Context context) {
        handler = new Handler();
        activity = (BaseActivity) context;
        initViews();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Does nothing when permission is denied. Any Exception or Error from setup is caught and
     * printed, and recordListener.onRecordStart is then skipped; the error toast shows and the
     * recording is stopped.
     */
    public final void startRecordingAfterPermission(boolean granted) {
        if (!granted) {
            return;
        }
        try {
            // Screen-on is requested one second after the start; the recorder reports to this
            // widget's EncodeListener methods.
            postDelayed(new DelayedRefreshTask(this), REFRESH_DELAY);
            if (recorder == null) {
                recorder = new MediaRecorder(getContext(), this);
            }
            AudioParams params = new AudioParams();
            // The quota is converted from milliseconds to seconds, so a 90,000 ms quota gives a 90
            // second limit.
            params.setMaxDurationSeconds(TeacherUtil.getWeikeQuotaMillis() / 1000);
            // Each start writes to a newly generated MP3 path.
            params.setOutputPath(MediaPathUtils.newMp3FilePath(getContext()));
            recorder.start(params);
            if (recordListener != null) {
                recordListener.onRecordStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onStartFailed();
        } catch (Error error) {
            error.printStackTrace();
            onStartFailed();
        }
    }

    private void onStartFailed() {
        Toast.makeText(getContext(), activity.getString(com.melsanor.i18n.R.string.recording_error), Toast.LENGTH_SHORT).show();
        stopRecording(false);
    }

    /**
     * If the recording flag is already clear the file is delivered at once; otherwise delivery
     * waits for onRecordStart, which sees saveRequested.
     */
    public void saveRecording() {
        saveRequested = true;
        stopRecording(false);
        if (!recording) {
            saveAndNotify();
        }
    }

    /**
     * Stops with discard set and releases progressView's player; unlike saveRecording, it never
     * hands a file to the host.
     */
    public void sendRecording() {
        stopRecording(true);
        if (progressView != null) {
            progressView.releasePlayer();
        }
    }

    public final void setupListeners() {


        // 10 dp converted to pixels widens each icon's touch area on all four sides.
        int spaceSize = DensityUtils.dpToPx(activity, 10.0F);
        TouchDelegateUtil.expandViewTouchDelegate(deleteView, spaceSize, spaceSize, spaceSize, spaceSize);
        TouchDelegateUtil.expandViewTouchDelegate(saveView, spaceSize, spaceSize, spaceSize, spaceSize);
        TouchDelegateUtil.expandViewTouchDelegate(recordView, spaceSize, spaceSize, spaceSize, spaceSize);

        ViewUtil.enableTouchFeedback(saveView, true);
        ViewUtil.enableTouchFeedback(deleteView, true);
        ViewUtil.enableTouchFeedback(recordView, true);


        // Resolves the theme's borderless selectable background, so the three icons share the same
        // pressed effect.
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless, outValue, true);
        saveView.setBackgroundResource(outValue.resourceId);
        deleteView.setBackgroundResource(outValue.resourceId);
        recordView.setBackgroundResource(outValue.resourceId);

        deleteLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        setOnClickListener(this);

        // Reaching the end of the progress stops recording; a change in playback toggles the send
        // and play controls, and cancel is hidden when playback stops.
        progressView.setOnTimeListener(new ChatRecordingProgressView.PlaybackStateListener() {
            @Override
            public void onReachEnd() {
                stopRecording(false);
            }

            @Override
            public void onPlayingChanged(boolean replaying) {
                saveLayout.setVisibility(replaying ? VISIBLE : View.INVISIBLE);
                if (!replaying) {
                    deleteLayout.setVisibility(View.INVISIBLE);
                }
                playLayout.setVisibility(replaying ? VISIBLE : View.INVISIBLE);
            }

        });

        // When playback finishes the widget returns to STATE_PAUSED, which brings back play,
        // cancel and send while a file exists.
        progressView.setOnPlayCompleteListener(new ChatRecordingProgressView.PlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                setState(STATE_PAUSED);
            }
        });
        progressView.setOnTimeChangeListener(new ChatRecordingProgressView.TimeChangeListener() {
            @Override
            public void onRecordTimeChanged(int newTime) {

                // Milliseconds are cut to whole seconds before formatting, so 65,400 ms becomes 65
                // s; the text is set only when the formatted string differs from what is shown.
                String rightTime = TimeFormat.formatDurationMinutes(newTime / 1000);
                if (!timeRightView.getText().toString().equals(rightTime)) {
                    timeRightView.setText(rightTime);
                }

                if (timeListener != null) {
                    timeListener.onRecordTimeChanged(newTime);
                }
            }

            @Override
            public void onPlayTimeChanged(int newTime) {

                // Same rule for the left, played-time label; both time events are then forwarded
                // to the host's timeListener when one is set.
                String time = TimeFormat.formatDurationMinutes(newTime / 1000);
                if (!timeLeftView.getText().toString().equals(time)) {
                    timeLeftView.setText(time);
                }

                if (timeListener != null) {
                    timeListener.onPlayTimeChanged(newTime);
                }
            }
        });
    }

    /**
     * Static, so the posted task holds only the owner it is given; it keeps the screen on, and the
     * matching clear is posted one second after a stop or reset.
     */
    private static class DelayedRefreshTask implements Runnable {
        private final SingleSegmentRecordLayout owner;

        DelayedRefreshTask(SingleSegmentRecordLayout owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            MiscUtil.keepScreenOn(owner.activity);
        }
    }
}
