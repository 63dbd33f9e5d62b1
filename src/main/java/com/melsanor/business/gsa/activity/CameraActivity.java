/*
 * Shows a camera preview through CameraPreviewProxy and forwards button clicks and lifecycle
 * events to it. onCreate sets the layout and finds the preview container before it calls init.
 * This order means the container is already found when the proxy attaches to it.
 */
package com.melsanor.business.gsa.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.melsanor.business.gsa.R;

import app.camera.CameraPreviewProxy;

public class CameraActivity extends AppCompatActivity {

    public FrameLayout previewContainer = null;
    
    public CameraPreviewProxy cameraRecorder = null;

    /**
     * Must run after previewContainer is assigned. It creates the proxy with the microphone
     * enabled and wires the end, swap-camera and face-rect buttons to it.
     */
    private void init() {
        cameraRecorder = new CameraPreviewProxy(this);
        cameraRecorder.attachToContainer(previewContainer);
        cameraRecorder.setMicEnabled(true);
        findViewById(R.id.end).setOnClickListener(this::onEndClick);
        findViewById(R.id.swap_camera).setOnClickListener(this::onSwapCameraClick);
        findViewById(R.id.swap_face_rect).setOnClickListener(this::toggleFaceRect);
    }
    
    private void onEndClick(View view) {
        cameraRecorder.stopRecording();
    }
    
    private void onSwapCameraClick(View view) {
        cameraRecorder.switchCamera();
    }
    
    /**
     * Sets the torch to the opposite of whether the preview is running, not to the opposite of the
     * torch's own state.
     */
    public final void toggleFaceRect(View view) {
        cameraRecorder.setTorch(!cameraRecorder.isPreviewing());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsa_camera_layout);

        previewContainer = findViewById(R.id.layout_camera_preview);
        init();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The proxy exists only after onCreate has run, so these lifecycle forwards rely on
        // onCreate having finished.
        cameraRecorder.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("CameraActivity", "onPause");
        cameraRecorder.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("CameraActivity", "onResume");
        cameraRecorder.onResume();
    }
}
