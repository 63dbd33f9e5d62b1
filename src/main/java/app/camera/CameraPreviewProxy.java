/*
 * Gives an Activity a camera preview backed by a TextureView with a face-drawing overlay.
 * Lifecycle calls, recording, audio and camera-switch calls are delegated to a
 * CameraBusinessEngine, which it creates and owns. The preview starts only when two flags are both
 * set: surfaceReady, set by the surface listener, and resumeRequested, set by requestStart.
 * tryStartCamera checks the two flags together and consumes the request. attachToContainer must
 * run before any surface callbacks can arrive.
 */
package app.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melsanor.face.facedetect.DrawView;
import com.melsanor.support.camera.camerax.CameraConfig;
import com.melsanor.support.camera.widget.UMUTextureView;
import com.melsanor.support.media_encode.SegmentListener;

import app.face.detect.FaceDetectListener;

import overlay.OverlayEffect;
import display.DisplayUtil;

/**
 * 摄像头 代理类
 * <p>
 * 1.TextureView + 渲染线程 ===> GLTextureView
 */
public class CameraPreviewProxy {

    public Activity activity;
    public CameraBusinessEngine engine;
    public UMUTextureView textureView;

    /**
     * Both flags are written from different callbacks and read together in tryStartCamera, so they
     * are volatile.
     */
    public volatile boolean surfaceReady = false;
    public volatile boolean resumeRequested = false;

    public CameraConfig cameraXConfig = CameraConfig.getInstance();

    public CameraPreviewProxy(Activity activity) {
        // The engine is created with this proxy before the activity field is set. initCamera
        // therefore receives the activity as a parameter rather than reading the field.
        engine = new CameraBusinessEngine(this);
        this.activity = activity;

        engine.initCamera(activity);

        Log.e("CameraPreviewProxy", "onCreate: ");
    }

    public void onDestroy() {
        engine.onDestroy();
        Log.e("CameraPreviewProxy", "onDestroy: ");
    }

    public void onPause() {
        engine.onPause();
        Log.e("CameraPreviewProxy", "onPause: ");
    }

    public void onResume() {
        // Screen brightness is applied before the engine reopens the camera.
        applyDisplayConfig();
        engine.onResume();

        Log.e("CameraPreviewProxy", "onResume: ");
    }

    public final void applyDisplayConfig() {
        // Uses 255 when mirrored is set. Otherwise it uses the timerSeconds value that initCamera
        // stored, which can be -1.
        DisplayUtil.setBrightness(activity, cameraXConfig.mirrored ? 255 : cameraXConfig.timerSeconds);
    }

    /**
     * Installed on the TextureView by attachToContainer. Surface availability and destruction
     * drive the surfaceReady flag.
     */
    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {


        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            engine.setPreviewTexture(surface);
            engine.onSurfaceSizeChanged(width, height);
            Log.d("CameraPreviewProxy", "onSurfaceTextureAvailable: ");
            surfaceReady = true;
            // The surface may become ready after a start was already requested, so a pending
            // request is tried here.
            tryStartCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            engine.onSurfaceSizeChanged(width, height);

            Log.d("CameraPreviewProxy", "onSurfaceTextureSizeChanged: ");
        }


        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            engine.onSurfaceDestroyed();

            Log.d("CameraPreviewProxy", "onSurfaceTextureDestroyed: ");
            surfaceReady = false;
            // Returning true tells the TextureView that the SurfaceTexture may be released after
            // this callback.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * 添加 TextureView
     *
     * @param homeCameraArea
     */
    public void attachToContainer(ViewGroup homeCameraArea) {
        // A new TextureView and overlay are created on every call.
        textureView = new UMUTextureView(activity);
        textureView.setSurfaceTextureListener(surfaceListener);

        DrawView faceView = new DrawView(activity);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The texture view is added first, so the match-parent face overlay is drawn on top of it.
        homeCameraArea.addView(textureView);
        homeCameraArea.addView(faceView,  p);
        engine.setFaceView(faceView);

    }

    public boolean isPreviewing() {
        return engine.isEngineRunning();
    }

    /**
     * The engine calls this on every texture update. A request made before the surface exists
     * waits until onSurfaceTextureAvailable retries.
     */
    public void requestStart() {
        resumeRequested = true;
        tryStartCamera();
    }

    /**
     * Surface 就绪且已请求时启动预览
     */
    public final synchronized void tryStartCamera() {
        if (surfaceReady && resumeRequested) {
            engine.startPreview();
            resumeRequested = false;
        }
    }

    public void setCameraListener(FaceDetectListener listener) {
        engine.setListener(listener);
    }

    public void setMuted(boolean muted) {
        engine.setAudioMuted(muted);
    }

    public void setTorch(boolean mirror) {
        // Turning the flag on pauses the face detector first. The value itself is then stored, and
        // isPreviewing later reads it back.
        if (mirror) {
            engine.stopEngine();
        }
        engine.setMirrorEnabled(mirror);
    }

    public void setMicEnabled(boolean enabled) {
        engine.setAudioEncodeEnabled(enabled);
    }

    public void setOutputFile(String output) {
        engine.setOutputPath(output);
    }

    public void startRecording(SegmentListener segmentListener) {
        engine.startRecording(segmentListener);
    }

    /**
     * 停止录制
     * 不销毁任何东西
     */
    public void stopRecording() {
        engine.stopRecording();
    }

    public void setOverlay(OverlayEffect effect) {
        engine.setOverlayEffect(effect);
    }

    public void switchCamera() {
        engine.switchCamera();
    }

}
