/*
 * Drives camera preview and recording. A CameraXFactory controller feeds preview textures to a
 * TextureRenderThread, which calls back through RecordCallbacks. Those callbacks share its EGL
 * context with the AudioEncoder2 and pass each texture to a MediaEncoder. The recording flag gates
 * encoding; startRecording creates the encoder lazily, while stop, pause and release end it.
 * openCamera must run before any method that touches camera.
 */
package app.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.util.Log;
import android.util.Size;

import app.texture.TextureRenderThread;
import com.melsanor.support.camera.camerax.CameraController;
import com.melsanor.support.camera.camerax.CameraXFactory;
import com.melsanor.support.camera.camerax.PreviewFrameCallback;
import com.melsanor.support.media_encode.AudioEncoder2;
import com.melsanor.support.media_encode.AudioParams;
import com.melsanor.support.media_encode.MediaEncoder;
import com.melsanor.support.media_encode.SegmentListener;

import record.RecordStatus;

public class RecordEngine implements RecordCallbacks {
    private static final String TAG = "RecordEngine";

    public final Activity activity;
    public final PreviewReadyListener callback;
    public final TextureRenderThread glRenderer;

    public final AudioEncoder2 eglHelper;
    public final AudioParams outputConfig;
    /**
     * Read in encodeFrame together with the encoder's running state; written by start, stop and
     * pause.
     */
    public volatile boolean recording;
    public MediaEncoder encoder;

    public CameraController camera;

    public RecordEngine(Activity activity, PreviewReadyListener callback) {
        this.activity = activity;
        this.callback = callback;
        this.glRenderer = new TextureRenderThread(this);
        this.eglHelper = new AudioEncoder2();
        this.outputConfig = new AudioParams();
    }

    @Override
    public void bindSharedContext(EGLContext eglContext) {
        eglHelper.setSharedContext(eglContext);
        Log.d(TAG, "onBindSharedContext: ");
    }

    @Override
    public void encodeFrame(int textureId, long timestamp) {
        // Frames that arrive while not recording, before the encoder exists or after it stops are
        // dropped. The camera tag comes from isFrontFacing.
        if (recording && encoder != null && encoder.isRunning()) {
            encoder.encodeFrame(textureId, timestamp, isFrontFacing() ? RecordStatus.FRONT_CAMERA : RecordStatus.BACK_CAMERA);
        }
    }

    /**
     * Requires camera to be set. At 90 or 270 degrees the two camera values swap roles: with
     * getZoom 1280 and getLensFacing 720 at 90 degrees, sw is 720 and sh is 1280. The encoder then
     * gets 360 by 640 and the renderer 720 by 1280, and integer division truncates odd sizes.
     */
    public final void configureSurfaceSize() {
        int sw, sh;
        if (camera.getOrientation() == 90 || camera.getOrientation() == 270) {
            sw = camera.getLensFacing();
            sh = camera.getZoom();
        } else {
            sw = camera.getZoom();
            sh = camera.getLensFacing();
        }

        // 按预览尺寸的一半配置编码参数
        eglHelper.configure(sw / 2, sh / 2, 1382400);
        glRenderer.updateSize(sw, sh);
    }

    /**
     * Unlike stopRecording, this cancels the encoder instead of stopping it, and the encoder
     * object is kept.
     */
    public void pauseRecording() {
        if (recording) {
            recording = false;
            if (encoder != null) {
                encoder.cancel();
            }
        }
    }

    /**
     * Returns null before openCamera. Width is always getZoom and height getLensFacing, whatever
     * the orientation.
     */
    public Size getPreviewSize() {
        if (camera != null) {
            return new Size(camera.getZoom(), camera.getLensFacing());
        }
        return null;
    }

    @Override
    public Context getContext() {
        return activity;
    }


    /**
     * Starts the render thread first, then builds the controller and registers the two texture
     * methods below as its callback and filter.
     */
    public void openCamera(PreviewFrameCallback callback) {
        glRenderer.startRender();

        camera = new CameraXFactory(activity);
        camera.setPreviewFrameCallback(callback);
        camera.setCallback(this::onPreviewTextureCreated);
        camera.setFilter(this::onPreviewTextureUpdated);
    }


    /**
     * Also true while camera is null.
     */
    public final boolean isFrontFacing() {
        return camera == null || camera.isRecording();
    }

    public boolean isRecording() {
        return recording && encoder != null && encoder.isRunning();
    }

    public final void onPreviewTextureCreated(SurfaceTexture surfaceTexture) {
        glRenderer.sendFrameReady();
    }

    /**
     * Each update hands the texture to the renderer and then notifies the listener; RecordManager
     * treats that as its camera-ready signal.
     */
    public final void onPreviewTextureUpdated(SurfaceTexture surfaceTexture) {
        glRenderer.setSurfaceTexture3(surfaceTexture);
        // 通知预览纹理同步
        callback.onPreviewReady();
    }

    /**
     * Clearing encoder means a later startRecording builds a new one; the render thread is quit
     * after that.
     */
    public void release() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
        glRenderer.quit();
    }

    public void onPause() {
        glRenderer.clearTextureRef();
        camera.start();
    }

    public void onResume() {
        camera.release();
        configureSurfaceSize();
    }

    /**
     * 当画布尺寸发生改变，告知渲染线程
     */
    public void onSurfaceSizeChanged(int width, int height) {
        glRenderer.onSizeChanged(width, height);
    }

    /**
     * 当 SurfaceTexture 创建时，发送数据源到线程
     */
    public void onSurfaceTextureAvailable(SurfaceTexture surface) {
        glRenderer.sendTexture(surface);
    }

    /**
     * 当 SurfaceTexture 销毁时，发送销毁事件给渲染线程
     */
    public void onSurfaceTextureDestroyed() {
        glRenderer.sendDestroy();
    }


    public void setOutputPath(String outputPath) {
        eglHelper.setOutputPath(outputPath);
    }


    public void switchCamera() {
        camera.stop();
    }

    /**
     * Repeated calls while recording return at once. The listener is used only when the encoder is
     * first created, so listeners passed later are ignored while that encoder survives.
     */
    public void startRecording(SegmentListener listener) {
        if (recording) {
            return;
        }

        if (encoder == null) {
            encoder = new MediaEncoder(getContext(), listener);
        }

        // 开启编码器
        encoder.start(eglHelper, outputConfig);
        recording = true;

    }

    public void stopRecording() {
        if (recording) {
            recording = false;
            if (encoder != null) {
                encoder.stop();
            }
        }
    }
}
