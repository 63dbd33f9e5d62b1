package com.melsanor.bean.point;

/**
 * How sure the detector is of a smile, and of the face it belongs to.
 */
public class AIFeatureSmile {
    public float smileConfidence;
    public float faceConfidence;
}
