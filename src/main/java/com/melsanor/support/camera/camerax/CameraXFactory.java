package com.melsanor.support.camera.camerax;

import android.app.Activity;
import android.graphics.SurfaceTexture;

import media.texture.FrameListener;
import media.texture.TextureListener;

/**
 * The CameraX camera of the record pages. CameraX and a camera device are not available here
 * (the library is not served), so this camera opens no lens: opening it makes a preview texture
 * of the preview size and hands it to the texture listeners, as a camera does once its session is
 * up; no frames ever arrive. Lens switching, orientation and the open/closed state are kept.
 */
public class CameraXFactory implements CameraController {

    /** Preview size the engines expect from a 720p camera (width x height). */
    public static final int PREVIEW_WIDTH = 1280;
    public static final int PREVIEW_HEIGHT = 720;

    public final Activity activity;
    private boolean frontFacing = true;
    private boolean open;
    private SurfaceTexture texture;
    private PreviewFrameCallback frameCallback;
    private FrameListener frameListener;
    private TextureListener textureListener;

    public CameraXFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getZoom() {
        return PREVIEW_WIDTH;
    }

    @Override
    public int getLensFacing() {
        return PREVIEW_HEIGHT;
    }

    /** Sensor orientation: front lenses are mounted at 270 degrees, back ones at 90. */
    @Override
    public int getOrientation() {
        return frontFacing ? 270 : 90;
    }

    /** The rotation of the preview frames for the face detector: the sensor's. */
    @Override
    public int getFlashMode() {
        return getOrientation();
    }

    @Override
    public boolean isRecording() {
        return frontFacing;
    }

    /** Opens the camera: the preview texture is created and handed over. */
    @Override
    public void release() {
        if (open) {
            return;
        }
        open = true;
        texture = new SurfaceTexture(0);
        texture.setDefaultBufferSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
        if (frameListener != null) {
            frameListener.onFrameAvailable(texture);
        }
        if (textureListener != null) {
            textureListener.onTextureUpdated(texture);
        }
    }

    /** Closes the camera and its preview texture. */
    @Override
    public void start() {
        open = false;
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    /** Restarts the preview of an open camera. */
    @Override
    public void stop() {
        if (open && textureListener != null) {
            textureListener.onTextureUpdated(texture);
        }
    }

    @Override
    public void switchCamera() {
        frontFacing = !frontFacing;
        if (open) {
            start();
            release();
        }
    }

    @Override
    public void setListener(PreviewFrameCallback callback) {
        frameCallback = callback;
    }

    @Override
    public void setPreviewFrameCallback(PreviewFrameCallback callback) {
        frameCallback = callback;
    }

    @Override
    public void setCallback(FrameListener listener) {
        frameListener = listener;
    }

    @Override
    public void setFilter(TextureListener listener) {
        textureListener = listener;
    }
}
