package com.melsanor.support.camera.camerax;

import media.texture.BitmapListener;
import media.texture.ProgressListener;

/**
 * The camera's shared settings and listeners, one per process: the screen brightness to restore
 * (timerSeconds; -1 when the system adjusts it), whether the preview is mirrored, a one-shot
 * snapshot request, and who hears a snapshot (listener) and the preview's frame rate
 * (sessionCallback).
 */
public final class CameraConfig {

    private static final CameraConfig INSTANCE = new CameraConfig();

    public int timerSeconds;
    public boolean mirrored;
    public volatile boolean snapshotEnabled;
    public volatile BitmapListener listener;
    public volatile ProgressListener sessionCallback;

    private CameraConfig() {
    }

    public static CameraConfig getInstance() {
        return INSTANCE;
    }
}
