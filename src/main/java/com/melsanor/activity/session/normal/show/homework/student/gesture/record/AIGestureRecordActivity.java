/*
 * Runs a guided gesture practice: the camera preview feeds raw frames into a FaceTrackingSession,
 * which checks them against the key frames of each loaded gesture and reports back through the
 * GestureViewBridge callbacks. Frames travel from RecordManager through onFrameData into the
 * emitter that frameSource captures when the session subscribes. Hint callbacks guide the user
 * into position. hideHint starts recording and shows the practice panels, postEvent switches the
 * demo video and the labels for each gesture, and showResult stops recording after a short pause.
 * When the recorder reports a finished file, navigateToEnd opens the result page with the gesture
 * model's result map and closes this screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.gesture.record;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.library.base.BaseActivity;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.media_encode.SegmentListener;
import com.melsanor.support.media_encode.RecordInfo;
import com.melsanor.view.AlphaAnimImageView;
import com.melsanor.view.CountDownTextView;
import com.melsanor.view.DrawPointView;
import com.melsanor.view.PracticeProgressView;
import com.melsanor.view.player.VideoActionPlayer;

import practice.KeyFrame;
import practice.PracticeScore;

import app.task.AiCacheHelper;
import app.subtitle.DimensionUtil;
import app.gesture.GesturePackage;
import app.gesture3.GestureList;
import app.gesture6.GestureViewBridge;
import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;
import app.geometry.TimedFloatArray;
import app.stream.StreamSource;
import app.router3.RouterHelper;
import app.gesture4.GestureProviderUtil;
import app.gesture4.SoundPlayer;
import app.gesture4.GestureView;

import app.match.GestureEvent;

import focus.FocusHelper;

import java.util.Map;
import java.util.UUID;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import app.route.RouteParams;

import app.face2.FaceTrackingSession;

import app.record.RecordManager;

import tv.LoopVideoListener;

/**
 * 描述：AI视频跟练录视频界面
 */
public class AIGestureRecordActivity extends BaseActivity implements GestureViewBridge {

    /**
     * 录视频的帧序列通过 处理的回调
     */
    public ObservableEmitter frameSubject;
    /**
     * 摄像头Texture view 容器
     */
    public FrameLayout cameraPreviewLayout = null;

    /**
     * 关键点绘制
     */
    public DrawPointView drawPointView;
    /**
     * Created in initView with onFrameData as its frame callback; it supplies the preview
     * TextureView, the preview size and the recorded file.
     */
    public RecordManager recorder;

    public VideoActionPlayer videoPlayer;
    public ImageView distanceImage;
    public TextView distanceText;
    public ImageView closeImage;
    public View progressTipsLayout;
    public View videoLayout;
    public View progressLayout;
    public TextView gestureIndexText;
    public TextView gestureCountText;
    public TextView gestureNameText;
    public AlphaAnimImageView passAnimView;
    public AlphaAnimImageView skipAnimView;
    public TextView skipText;
    public CountDownTextView countDownView;
    public PracticeProgressView practiceProgressView;
    public GestureView gestureModel;
    /**
     * Started in initGestureFlow, and released both on destroy and on skip.
     */
    public FaceTrackingSession recorderHelper = new FaceTrackingSession();
    public FocusHelper loadingDialog;
    /**
     * Plays the ding and di cues; it is assigned in initGestureFlow before the session starts, so
     * it exists for the callbacks the session delivers.
     */
    public SoundPlayer gestureChecker;

    /**
     * Each subscription replaces frameSubject with its own emitter, so onFrameData feeds the most
     * recent subscriber; frames that arrive before the first subscription are dropped.
     */
    public StreamSource frameSource = new StreamSource() {

        @Override
        public Observable stream() {
            return Observable.create(this::setEmitter);
        }

        public final void setEmitter(ObservableEmitter e) {
            frameSubject = e;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the intent first, since initGestureFlow and the bridge callbacks all read
        // from the gesture model.
        gestureModel = new GestureView(GestureProviderUtil.createGesturePresenter(getIntent()));
        initLoadingDialog();
        setContentView(R.layout.activity_gesture_record);
        // initGestureFlow reads getGestureList, so the list is loaded before it runs.
        gestureModel.loadGestureList();
        initGestureFlow();
    }

    @Override
    public void initView() {
        // Every camera frame arrives in onFrameData as a byte range of a buffer.
        recorder = new RecordManager(this, this::onFrameData);

        cameraPreviewLayout = findViewById(R.id.layout_camera_preview);
        cameraPreviewLayout.addView(recorder.getTextureView());

        drawPointView = new DrawPointView(this);
        // Starts hidden; onLoop later shows or hides it on each loop of the demo video.
        drawPointView.setVisibility(View.INVISIBLE);
        cameraPreviewLayout.addView(drawPointView);

        videoPlayer = findViewById(R.id.player_view);
        practiceProgressView = findViewById(R.id.practice_progress_view);
        videoPlayer.setPlayerCacheState(true);
        videoPlayer.initPlayer();
        videoPlayer.setUseController(false);
        DimensionUtil.setCornerRadius(videoPlayer, DimensionUtil.dpToPx(getApplicationContext(), 4.0F));
        videoPlayer.setOnLoopVideoListener(new LoopVideoListener() {
            @Override
            public void onSeek() {
                UMULog.d("OnLoopVideo", "onPlayStarted");
                drawPointView.setShowCycle(true);
            }

            @Override
            public void onLoop(Object tag) {
                Object drawTag = drawPointView.getTag();
                UMULog.d("OnLoopVideo", "onRoundEnd : " + tag + " *** " + drawTag);
                // Each NEW_GESTURE gives the video and drawPointView the same random tag. A loop
                // whose tag no longer matches, for example one from the previous gesture's video,
                // hides the points, and a matching loop shows them. Tags that are not strings
                // leave the visibility as it was.
                if (tag instanceof String && drawTag instanceof String) {
                    drawPointView.setVisible(tag.equals(drawTag));
                }
            }
        });

        distanceImage = findViewById(R.id.img_practice_distance);
        distanceText = findViewById(R.id.tv_practice_distance);
        closeImage = findViewById(R.id.img_close_page);
        closeImage.setOnClickListener(this::showExitDialog);

        progressTipsLayout = findViewById(R.id.ll_progress_tips);
        videoLayout = findViewById(R.id.ll_video);
        progressLayout = findViewById(R.id.ll_progress_view);
        gestureCountText = findViewById(R.id.tv_gesture_count);
        gestureIndexText = findViewById(R.id.tv_gesture_index);
        gestureNameText = findViewById(R.id.tv_gesture_name);
        passAnimView = findViewById(R.id.img_anim_pass);
        skipAnimView = findViewById(R.id.img_anim_skip);
        skipText = findViewById(R.id.tv_skip);
        skipText.setOnClickListener(this::onSkipClick);
        countDownView = findViewById(R.id.tv_count_down);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (loadingDialog != null) {
            loadingDialog.onFocusChanged(hasFocus);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing directly.
        showExitDialog(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorderHelper != null) {
            recorderHelper.release();
        }

        // countDownView, recorder and videoPlayer are used without null checks, so initView must
        // have run before the activity is destroyed.
        countDownView.stop();
        recorder.onDestroy();
        videoPlayer.release();
        if (gestureChecker != null) {
            gestureChecker.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        recorder.onResume();

        // A recording that is still running when the screen comes back is treated as interrupted;
        // the confirm path in the dialog pauses recording and finishes the activity.
        if (recorder.isRecording()) {
            DialogHelper.showCancelable(activity,
                    getString(com.melsanor.i18n.R.string.dialog_confirm_record_interrupt_title),
                    getString(com.melsanor.i18n.R.string.dialog_confirm_record_interrupt_content),
                    "",
                    getString(com.melsanor.i18n.R.string.iknow_daily_dialog),
                    false,
                    null,
                    this::onInterruptConfirm);
        }
    }

    private void onSkipClick(View v) {
        if (ClickThrottle.canClick()) {
            // Throttled; it releases the tracking session.
            recorderHelper.release();
        }
    }

    private void initRecorder() {
        // Files go under the AI cache root. onRecordFinish passes the path of the finished file to
        // navigateToEnd, and the other callbacks only log.
        recorder.setOutputPath(AiCacheHelper.getRootDir(getApplicationContext()));
        recorder.startRecording(new SegmentListener() {
            @Override
            public void onRecordFinish(RecordInfo recordInfo) {
                UMULog.d("RecordState", "onRecordFinish : " + recordInfo);
                navigateToEnd(recordInfo.getPath());
            }

            @Override
            public void onRecordCancel(RecordInfo recordInfo) {
                UMULog.d("RecordState", "onRecordCancel : " + recordInfo);
            }

            @Override
            public void onRecordStart() {
                UMULog.d("RecordState", "onRecordStart");
            }

            @Override
            public void onDuration(long duration) {
                UMULog.d("RecordState", "duration : " + duration);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        recorder.onPause();
        if (videoPlayer != null) {
            videoPlayer.pausePlayback2();
        }
    }

    @Override
    public void onHint(String gesture) {
        // Hints not listed here leave the tip text unchanged; READY clears the text and plays the
        // pass animation and a ding.
        switch (gesture) {
            case "BACKWARD":
                distanceText.setText(getString(com.melsanor.i18n.R.string.ai_gesture_practice_distance_tip_backward));
                break;
            case "LEFT":
                distanceText.setText(getString(com.melsanor.i18n.R.string.ai_gesture_practice_distance_tip_leftward));
                break;
            case "FORWARD":
                distanceText.setText(getString(com.melsanor.i18n.R.string.ai_gesture_practice_distance_tip_forward));
                break;
            case "RIGHT":
                distanceText.setText(getString(com.melsanor.i18n.R.string.ai_gesture_practice_distance_tip_rightward));
                break;
            case "SUITABLE_LOCATION":
                distanceText.setText(getString(com.melsanor.i18n.R.string.ai_gesture_practice_distance_tip_default));
                break;
            case "DEFECT_HANDS":
                distanceText.setText(getString(com.melsanor.i18n.R.string.ai_gesture_practice_distance_tip_showhands));
                break;
            case "READY":
                passAnimView.startAlphaAnimation();
                distanceText.setText("");
                gestureChecker.playDing();
                break;
        }
    }

    @Override
    public void showGestureHint(String gesture) {
        UMULog.d("GestureRecord", "onGestureStart : onPrepareNextGesture");
        drawPointView.setShowCycle(false);
        gestureChecker.playDing();
        // Only NORMAL and SKIP have an animation, but every gesture still goes to onGestureEnd.
        switch (gesture) {
            case "NORMAL":
                passAnimView.startAlphaAnimation();
                break;
            case "SKIP":
                skipAnimView.startAlphaAnimation();
                break;
        }
        gestureModel.onGestureEnd(gesture);
    }

    public final void initGestureFlow() {
        gestureChecker = new SoundPlayer(getApplicationContext());
        // Lists.transform gives a lazy view that maps each GesturePackage to its keyFrames. The
        // session also gets frameSource for its input, drawKeyPoints for its pose output and this
        // activity for the other callbacks.
        recorderHelper.start(getApplicationContext(), frameSource, new GestureList(Lists.transform(
                gestureModel.getGestureList(), g -> ((GesturePackage) g).keyFrames)),
                this::drawKeyPoints, this);
    }

    public final void drawKeyPoints(TimedFloatArray key) {
        drawPointView.setPoseData(key);
    }

    public final void onFrameData(byte[] buffer, int offset, int length) {
        ObservableEmitter e = frameSubject;
        if (e != null) {
            // Nothing is sent to a disposed emitter, and a frame that arrives before any
            // subscriber exists is dropped.
            if (e.isDisposed()) {
                return;
            }

            e.onNext(new StreamSource.Slice(buffer, offset, length));
        }
    }

    @Override
    public void onKeyFrame(KeyFrame frameProgress) {
        UMULog.d("GestureRecord", "KeyFrame : " + frameProgress.toString());
        // The progress bar moves by the frame's progress against its total, for example 3 of 8 key
        // frames.
        practiceProgressView.updateProgress(frameProgress.progress, frameProgress.total);
        drawPointView.setKeyFrame(frameProgress.keyFrame);
    }

    @Override
    public void showResult(String gesture) {
        UMULog.d("GestureRecord", "onGestureStart : onFinish");
        drawPointView.setShowCycle(false);
        gestureChecker.playDing();
        switch (gesture) {
            case "NORMAL":
                passAnimView.startAlphaAnimation();
                break;
            case "SKIP":
                skipAnimView.startAlphaAnimation();
                break;
        }
        gestureModel.onGestureEnd(gesture);
        // delayRun is given 800 before the recording stops; the shown path into navigateToEnd goes
        // through the recorder's onRecordFinish.
        OS.delayRun(this::startNextGesture, 800);
    }

    @Override
    public void submitScore(PracticeScore perfect) {

    }

    @Override
    public void postEvent(GestureEvent gesture) {
        switch (gesture.action) {
            case "NEW_GESTURE":
                UMULog.d("GestureRecord", "onGestureStart : NEW_GESTURE");
                // A new gesture resets the repeat marker, restarts its demo video in a loop under
                // a fresh tag and updates the labels; index 2 of 5, for example, shows "2" and
                // "/5".
                practiceProgressView.setRepeated(false);
                drawPointView.setShowCycle(false);
                gestureModel.onGestureStart(gesture.gesture);
                String tag = UUID.randomUUID().toString();
                videoPlayer.playLoopVideo(gesture.gesture.videoUrl, true, tag);
                drawPointView.setTag(tag);
                gestureNameText.setText(gestureModel.getGestureName(gesture.gesture));
                gestureIndexText.setText(String.valueOf(gesture.index));
                gestureCountText.setText(("/" + gesture.total));
                break;
            case "RETRY":
                UMULog.d("GestureRecord", "onGestureStart : RETRY");
                // A retry only marks the progress as repeated and refreshes the counters, while
                // the demo video keeps looping.
                practiceProgressView.setRepeated(true);
                gestureIndexText.setText(String.valueOf(gesture.index));
                gestureCountText.setText(("/" + gesture.total));
                break;
        }
    }

    public final void startNextGesture() {
        recorder.stopRecording();
    }

    @Override
    public void showPressing() {
        distanceText.setVisibility(View.GONE);
        // The countdown ends in onCountDownEnd, which plays the di cue instead of the ding.
        countDownView.start4(this::onCountDownEnd);
    }

    @Override
    public void hideHint() {
        // Recording starts here, once positioning is done, and the practice panels replace the
        // distance image.
        initRecorder();
        gestureChecker.playDing();
        distanceImage.setVisibility(View.GONE);
        progressTipsLayout.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        Size previewSize = recorder.getPreviewSize();
        // When there is no preview size yet, the points keep their previous mapping.
        if (previewSize != null) {
            drawPointView.updateMapping(previewSize.getWidth(), previewSize.getHeight());
        }
        // INVISIBLE rather than GONE keeps the layout space when skipping is not allowed.
        skipText.setVisibility(gestureModel.isSkipAllowed() ? View.VISIBLE : View.INVISIBLE);
    }

    public final void onCountDownEnd(long t) {
        gestureChecker.playDi();
    }

    public final void onInterruptConfirm(DialogInterface dialog, int which) {
        // Unlike onExitConfirm, this dismisses the dialog itself before it pauses recording and
        // finishes.
        dialog.dismiss();
        if (recorder != null) {
            recorder.pauseRecording();
        }
        finish();
    }

    public final void onExitConfirm(DialogInterface dialog, int which) {
        if (recorder != null) {
            recorder.pauseRecording();
        }
        finish();
    }

    public final void navigateToEnd(String homeworkQuestionId) {
        // The parameter holds the recorded file path from onRecordFinish, which the gesture model
        // turns into the provider map for the end page. This screen then finishes, so going back
        // does not return to the camera.
        Map providerMap = gestureModel.buildResultMap(homeworkQuestionId);
        RouterHelper.dispatchUriWithProvider(activity,
                "umu://umu/app/ai_gesture_record_end_page",
                new RouteParams().putAll(providerMap));
        finish();
    }

    public final void initLoadingDialog() {
        loadingDialog = FocusHelper.create(this);
        // Started before setContentView; onWindowFocusChanged forwards focus changes to it.
        loadingDialog.start();
    }

    public final void showExitDialog(View view) {
        // Only the exit button gets a handler, onExitConfirm, while cancel passes none.
        DialogHelper.showWithButtons(this.activity,
                getString(com.melsanor.i18n.R.string.dialog_confirm_exist_title),
                getString(com.melsanor.i18n.R.string.dialog_confirm_exist_content),
                getString(com.melsanor.i18n.R.string.Cancel),
                getString(com.melsanor.i18n.R.string.dialog_button_exit_title),
                null,
                this::onExitConfirm, null);
    }
}
