package com.melsanor.support.camera.camerax;

import media.texture.FrameListener;
import media.texture.TextureListener;

/**
 * A camera as the record engines drive it, under the names they call: the preview's size
 * (getZoom is its width, getLensFacing its height), the sensor orientation, the rotation of the
 * frames for the face detector (getFlashMode), which lens is on (isRecording: true for the front
 * one), opening (release) and closing (start) the camera, restarting the preview (stop), switching the lens, and the listeners of the preview
 * frames, of the preview texture's creation (setCallback) and of its updates (setFilter).
 */
public interface CameraController {

    int getZoom();

    int getLensFacing();

    int getOrientation();

    int getFlashMode();

    boolean isRecording();

    void release();

    void start();

    void stop();

    void switchCamera();

    void setListener(PreviewFrameCallback callback);

    void setPreviewFrameCallback(PreviewFrameCallback callback);

    void setCallback(FrameListener listener);

    void setFilter(TextureListener listener);
}
