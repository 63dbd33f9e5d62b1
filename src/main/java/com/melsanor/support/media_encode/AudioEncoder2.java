package com.melsanor.support.media_encode;

import android.opengl.EGLContext;

/**
 * The video side of a camera recording: where the file goes, its size, whether the sound is muted
 * and the camera's GL context the frames come from.
 */
public class AudioEncoder2 {

    private String outputPath;
    private boolean muted;
    private EGLContext sharedContext;
    private int videoWidth;
    private int videoHeight;
    private int bitRate;

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setSharedContext(EGLContext sharedContext) {
        this.sharedContext = sharedContext;
    }

    public EGLContext getSharedContext() {
        return sharedContext;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** The video's size and its bit rate (bits per second). */
    public void configure(int width, int height, int bitRate) {
        setVideoSize(width, height);
        this.bitRate = bitRate;
    }

    public int getBitRate() {
        return bitRate;
    }
}
