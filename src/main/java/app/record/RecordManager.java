/*
 * Ties a RecordEngine to a UMUTextureView and gates start-up on two events: the view's surface
 * becoming available, and the engine reporting a preview update through onCameraReady. Surface
 * callbacks forward texture, size and destroy events to the engine. When both flags are set,
 * startIfReady calls engine.switchCamera and clears cameraReady. onDestroy cancels an active
 * recording before it releases the engine.
 */
package app.record;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;

import com.melsanor.support.camera.camerax.PreviewFrameCallback;
import com.melsanor.support.camera.widget.UMUTextureView;
import com.melsanor.support.media_encode.SegmentListener;

public class RecordManager {
    private static final String TAG = "RecordManager";
    public final UMUTextureView textureView;
    public final RecordEngine engine;


    /**
     * Set by the surface listener and cleared when the surface is destroyed.
     */
    public volatile boolean surfaceAvailable = false;
    public volatile boolean cameraReady = false;


    public RecordManager(Activity activity, PreviewFrameCallback callback) {
        engine = new RecordEngine(activity, this::onCameraReady);
        engine.openCamera(callback);

        textureView = new UMUTextureView(activity);
        textureView.setSurfaceTextureListener(surfaceListener);

    }

    public void pauseRecording() {
        engine.pauseRecording();
    }

    public Size getPreviewSize() {
        return engine.getPreviewSize();
    }

    public UMUTextureView getTextureView() {
        return textureView;
    }

    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            engine.onSurfaceTextureAvailable(surface);
            engine.onSurfaceSizeChanged(width, height);

            Log.d(TAG, "onSurfaceTextureAvailable: ");
            surfaceAvailable = true;
            startIfReady();

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            engine.onSurfaceTextureDestroyed();

            Log.d(TAG, "onSurfaceTextureDestroyed: ");


            surfaceAvailable = false;
            // Returning true tells the TextureView to release the SurfaceTexture itself after this
            // callback.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }


        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            engine.onSurfaceSizeChanged(width, height);

            Log.d(TAG, "onSurfaceTextureSizeChanged: ");

        }
    };

    public boolean isRecording() {
        return engine.isRecording();
    }

    /**
     * The engine calls this on every preview texture update, so it may fire often; each call
     * repeats the start check.
     */
    public final void onCameraReady() {
        cameraReady = true;
        startIfReady();
    }

    /**
     * An active recording is cancelled, not stopped, before the engine is released.
     */
    public void onDestroy() {

        if (engine.isRecording()) {
            Log.e(TAG, "onDestroy : cancelRecord");
            engine.pauseRecording();
        }
        engine.release();

        Log.d(TAG, "onDestroy: ");
    }

    public void onPause() {
        engine.onPause();

        Log.d(TAG, "onPause: ");
    }

    public void onResume() {
        engine.onResume();

        Log.d(TAG, "onResume: ");
    }


    public void setOutputPath(String outputPath) {
        engine.setOutputPath(outputPath);
    }


    // 画面可用且相机就绪后才执行
    public final synchronized void startIfReady() {
        if (surfaceAvailable && cameraReady) {
            engine.switchCamera();
            cameraReady = false;
        }
    }

    public void startRecording(SegmentListener callback) {
        engine.startRecording(callback);
    }

    public void stopRecording() {
        engine.stopRecording();
    }
}
