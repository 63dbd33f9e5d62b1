package com.melsanor.bean.point;

/**
 * The microphone volume measured at one moment of a recording.
 */
public class AIFeatureVolume {
    /** When it was measured (recording time). */
    public long time;
    public int value;
}
