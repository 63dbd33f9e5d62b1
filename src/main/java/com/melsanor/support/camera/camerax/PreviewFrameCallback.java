package com.melsanor.support.camera.camerax;

/** Receives each camera preview frame (NV21 bytes) with its height and width. */
public interface PreviewFrameCallback {

    void onPreviewFrame(byte[] data, int height, int width);
}
