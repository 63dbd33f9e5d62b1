/*
 * Wires a camera controller, a GL renderer (renderBridge), a face detector and a media encoder
 * together for the preview owned by a CameraPreviewProxy. initCamera must run first: it creates
 * the controller and registers this engine as its listener, callback and filter. After that,
 * onResume and onPause open and close the camera and register or unregister the engine with the
 * shared CameraConfig, and onDestroy tears everything down. Raw preview bytes go to the face
 * detector, and rendered textures go to the encoder only while the recording flag is set. Surface
 * events from the proxy are forwarded to renderBridge.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.util.Log;

import com.melsanor.face.facedetect.DrawView;
import com.melsanor.support.camera.camerax.CameraConfig;
import com.melsanor.support.camera.camerax.CameraController;
import com.melsanor.support.camera.camerax.CameraXFactory;
import com.melsanor.support.camera.camerax.PreviewFrameCallback;
import com.melsanor.support.media_encode.AudioEncoder2;
import com.melsanor.support.media_encode.AudioParams;
import com.melsanor.support.media_encode.MediaEncoder;
import com.melsanor.support.media_encode.SegmentListener;

import camera2.CameraRenderer;

import app.face.detect.FaceDetectListener;
import app.face.detect.FaceDetector;

import media.texture.BitmapListener;
import media.texture.FrameListener;
import media.texture.ProgressListener;
import media.texture.TextureListener;

import overlay.OverlayEffect;
import record.RecordStatus;
import display.DisplayUtil;

import java.util.List;

/**
 * 摄像头事件
 * <p>
 * 像机在预览视图中的渲染
 */
public class CameraBusinessEngine extends BaseCameraBusinessEngine implements PreviewFrameCallback, BitmapListener, ProgressListener, TextureListener, FrameListener {
    public Activity activity;
    /**
     * Face events are delivered here. The field is volatile, so a listener set through setListener
     * is seen by whatever thread the detector calls back on.
     */
    public volatile FaceDetectListener listener;
    /**
     * Set only by startRecording and cleared only by stopRecording. onVideoFrame checks it before
     * handing each frame to the encoder.
     */
    public volatile boolean recording = false;

    public CameraController camera;
    public MediaEncoder mediaEncoder;
    public CameraConfig cameraConfig = CameraConfig.getInstance();
    public final CameraRenderer renderBridge = new CameraRenderer(this);
    public final AudioEncoder2 audioEncoder = new AudioEncoder2();
    public final AudioParams muxerHelper = new AudioParams();

    /**
     * The detector's own listener forwards each event to the current listener field. Events are
     * dropped while no listener has been set.
     */
    public FaceDetector faceDetector = new FaceDetector(new FaceDetectListener() {

        @Override
        public void onSizeChanged(int width, int height) {
            if (listener != null) {
                listener.onSizeChanged(width, height);
            }
        }


        @Override
        public void onFacesDetected(List faces, List landmarks) {
            if (listener != null) {
                listener.onFacesDetected(faces, landmarks);
            }
        }

        @Override
        public void onRecognized() {
            if (listener != null) {
                listener.onRecognized();
            }
        }
    });

    /**
     * The proxy is stored as the context. updateCameraPreview casts getContext back to
     * CameraPreviewProxy, so the argument must stay of that type.
     */
    public CameraBusinessEngine(CameraPreviewProxy view) {
        super(view);
    }

    /**
     * Reached from CameraPreviewProxy.tryStartCamera, and only after the surface is ready and a
     * start has been requested.
     */
    public void startPreview() {
        camera.stop();
    }

    public void setOutputPath(String output) {
        audioEncoder.setOutputPath(output);
    }

    public void setAudioEncodeEnabled(boolean enabled) {
        muxerHelper.setVoiceMode(enabled);
    }

    public void setAudioMuted(boolean muted) {
        // The mute setting goes to both the encoder and the audio parameters so that the two stay
        // consistent.
        audioEncoder.setMuted(muted);
        muxerHelper.setMuted(muted);
    }

    public void setMirrorEnabled(boolean mirror) {
        faceDetector.setShowRect(mirror);
    }


    /**
     * Called from onResume. After the controller call it recomputes the renderer and encoder sizes
     * from the controller's current values.
     */
    public final void startCamera() {
        camera.release();
        configureCameraSize();
    }

    public final void closeCamera() {
        camera.start();

    }

    public void initCamera(Activity activity) {
        this.activity = activity;
        renderBridge.startRender();


        // The engine registers itself in three roles: listener, callback and filter. That routes
        // onTextureUpdated, onPreviewFrame and the other interface methods back into this class.
        camera = new CameraXFactory(this.activity);
        camera.setListener(this);
        camera.setCallback(this);
        camera.setFilter(this);

        // When the brightness mode equals 1, -1 is stored in timerSeconds; otherwise the current
        // brightness is stored. CameraPreviewProxy.applyDisplayConfig later passes that value to
        // DisplayUtil.setBrightness.
        if (1 == DisplayUtil.getBrightnessMode(this.activity)) {
            cameraConfig.timerSeconds = -1;
        } else {
            cameraConfig.timerSeconds = DisplayUtil.getBrightness(this.activity);
        }

        faceDetector.attachContext(activity);
        faceDetector.setFaceStopped(false);
    }

    /**
     * A second call while recording does nothing. The encoder is built only once, with the first
     * segmentListener; later listeners are ignored until onDestroy clears the encoder. The flag is
     * set only after start, so onVideoFrame never sees it raised before the encoder has started.
     */
    public void startRecording(SegmentListener segmentListener) {
        if (recording) return;

        if (mediaEncoder == null) {
            mediaEncoder = new MediaEncoder(getAppContext(), segmentListener);
        }
        mediaEncoder.start(audioEncoder, muxerHelper);
        recording = true;
    }


    public void stopRecording() {
        if (recording) {
            // The flag is cleared before stopping, so onVideoFrame stops sending frames to an
            // encoder that is shutting down.
            recording = false;

            if (mediaEncoder != null) {
                mediaEncoder.stop();
            }
        }
    }

    /**
     * Returns whatever value setMirrorEnabled last passed to the face detector through
     * setShowRect.
     */
    public boolean isEngineRunning() {
        return faceDetector.isShowRect();
    }

    public void stopEngine() {
        faceDetector.pause();
    }

    /**
     * Asks the owning proxy to start the preview. It then updates the detector with the two
     * controller dimensions, the rotation value and a resume of recognition.
     */
    public void updateCameraPreview() {
        CameraPreviewProxy preview = (CameraPreviewProxy) getContext();
        preview.requestStart();

        faceDetector.onSizeChanged(camera.getZoom(), camera.getLensFacing());
        faceDetector.setRotation(camera.getFlashMode());
        faceDetector.resumeRecognize();

    }

    public void setOverlayEffect(OverlayEffect effect) {
        if (mediaEncoder != null) {
            mediaEncoder.setOverlayEffect(effect);
        }
    }


    public void setFaceView(DrawView faceView) {
        faceDetector.setDrawView(faceView);
    }

    public void setListener(FaceDetectListener listener) {
        this.listener = listener;
    }

    public void switchCamera() {
        camera.switchCamera();
    }

    /**
     * The camera is started first; only then is this engine registered in the shared CameraConfig.
     * onPause reverses these steps.
     */
    @Override
    public void onResume() {
        super.onResume();
        startCamera();

        cameraConfig.listener = this;
        cameraConfig.sessionCallback = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        renderBridge.clearTexture();
        closeCamera();

        // Clearing both fields leaves the process-wide CameraConfig holding no reference to a
        // paused engine.
        cameraConfig.listener = null;
        cameraConfig.sessionCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        faceDetector.destroy();

        if (mediaEncoder != null) {
            mediaEncoder.release();
            // Nulling the encoder means any later startRecording builds a fresh one.
            mediaEncoder = null;
        }
        // From here on, getAppContext returns null.
        activity = null;

        renderBridge.stopLooper();
    }

    @Override
    public Context getAppContext() {
        return activity;
    }

    @Override
    public void onBindSharedContext(EGLContext context) {
        audioEncoder.setSharedContext(context);
        Log.d("CameraBusinessEngine", "onBindSharedContext: ");
    }

    @Override
    public void onVideoFrame(int textureId, long cameraTimeStampNs) {
        // A frame is encoded only when all three checks hold: recording, an encoder exists, and it
        // has started. The camera side is tagged so the encoder can tell front frames from back
        // frames.
        if (recording && mediaEncoder != null && mediaEncoder.isStarted()) {
            mediaEncoder.encodeFrame(textureId, cameraTimeStampNs, isBackCamera() ? RecordStatus.BACK_CAMERA : RecordStatus.FRONT_CAMERA);
        }
    }

    public final boolean isBackCamera() {
        // A missing controller counts as the back camera. Otherwise the result of
        // camera.isRecording() decides.
        return camera == null || camera.isRecording();
    }

    @Override
    public void onPreviewFrame(byte[] buf, int h, int w) {
        // The height and width arguments are unused, and no second argument is passed to the
        // detector.
        faceDetector.onCameraFrame(buf, null);
    }

    @Override
    public void onBitmap(Bitmap bitmap) {

    }

    @Override
    public void onTextureUpdated(SurfaceTexture texture) {
        renderBridge.setTexture(texture);
        // Each texture update re-requests the preview start through the proxy, which starts the
        // preview only once the surface is ready.
        updateCameraPreview();
    }

    @Override
    public void onProgress(float v) {

    }

    /**
     * Picks height and width according to orientation. Example: orientation 90, getLensFacing 1080
     * and getZoom 1920 give h=1080 and w=1920. The audio encoder then gets 540x960, while the
     * renderer gets the full 1080x1920.
     */
    public final void configureCameraSize() {
        int h, w;
        if (camera.getOrientation() == 90 || camera.getOrientation() == 270) {
            h = camera.getLensFacing();
            w = camera.getZoom();
        } else {
            h = camera.getZoom();
            w = camera.getLensFacing();
        }
        audioEncoder.setVideoSize(h / 2, w / 2);
        renderBridge.setFilterSize(h, w);
    }

    /**
     * The surface size, texture, release and frame-available events below are all passed straight
     * to renderBridge.
     */
    public void onSurfaceSizeChanged(int width, int height) {
        renderBridge.sendSize(width, height);
    }


    public void setPreviewTexture(SurfaceTexture texture) {
        renderBridge.sendTexture(texture);
    }


    public void onSurfaceDestroyed() {
        renderBridge.sendRelease();
    }

    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.d("CameraPreviewProxy", "onFrameAvailable");
        renderBridge.sendFrameUpdate();
    }

}
