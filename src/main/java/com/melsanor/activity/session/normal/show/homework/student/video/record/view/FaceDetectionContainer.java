package com.melsanor.activity.session.normal.show.homework.student.video.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melsanor.R;

/**
 * The AI video page's face check overlay (rl_root_check): a frame the face must fit with a
 * sweeping scan line, a hint, the go button and the switch-camera and cancel buttons. The page's
 * face-check zone starts, pauses and stops the scan and hands in the check's result.
 */
public class FaceDetectionContainer extends FrameLayout {

    /** Told once a face check has succeeded and its result is shown. */
    public interface ValidationCallback {
        void onValidationSuccess();
    }

    public final FaceDetectionScanningView scanningView;
    public final View faceFrame;
    public final TextView hintView;
    public final View goButton;
    public final View switchCameraButton;
    public final View cancelButton;

    public FaceDetectionContainer(Context context) {
        this(context, null);
    }

    public FaceDetectionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.face_detection_container, this);
        scanningView = findViewById(R.id.face_scanning_view);
        faceFrame = findViewById(R.id.face_frame);
        hintView = findViewById(R.id.tv_face_hint);
        goButton = findViewById(R.id.bt_face_go);
        switchCameraButton = findViewById(R.id.iv_face_switch_camera);
        cancelButton = findViewById(R.id.iv_face_cancel);
    }

    public void setBtGoClickListener(OnClickListener listener) {
        goButton.setOnClickListener(listener);
    }

    public void setSwitchCameraClickListener(OnClickListener listener) {
        switchCameraButton.setOnClickListener(listener);
    }

    public void setCancelClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /** Starts the scan on the main thread: the go button gives way to the scan line. */
    public void postStartDetection() {
        post(() -> {
            goButton.setVisibility(GONE);
            hintView.setText(R.string.face_check_scanning);
            scanningView.setVisibility(VISIBLE);
            scanningView.startScanning();
        });
    }

    /** Holds the scan line where it is; the check can start again. */
    public void pauseScanning() {
        scanningView.stopScanning();
    }

    /** Stops the scan and goes back to the start: the go button and the first hint. */
    public void disableDetection() {
        scanningView.stopScanning();
        scanningView.setVisibility(INVISIBLE);
        goButton.setVisibility(VISIBLE);
        hintView.setText(R.string.face_check_hint);
    }

    /** The hint while checking: passed, or still asking for the face inside the frame. */
    public void setValidationHintContent(boolean passed) {
        hintView.setText(passed ? R.string.face_check_passed : R.string.face_check_keep_in_frame);
    }

    /** Shows the check as passed on the main thread, then tells the callback. */
    public void postValidationResult(ValidationCallback callback) {
        post(() -> {
            scanningView.stopScanning();
            setValidationHintContent(true);
            if (callback != null) {
                callback.onValidationSuccess();
            }
        });
    }

    /** With the face AI on, the scan frame shows; without it, only the buttons and hint. */
    public void updateLayout(boolean faceAi) {
        faceFrame.setVisibility(faceAi ? VISIBLE : GONE);
        scanningView.setVisibility(faceAi ? scanningView.getVisibility() : GONE);
    }

    /** The frame's top edge within this overlay. */
    public int getDetectionTopMargin() {
        ViewGroup.LayoutParams params = faceFrame.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).topMargin : 0;
    }

    public int getImgHeightSize() {
        return faceFrame.getLayoutParams().height;
    }

    public int getImgWidthSize() {
        return faceFrame.getLayoutParams().width;
    }
}
