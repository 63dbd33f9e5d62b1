package com.melsanor.bean.point;

/**
 * What one frame's detection found for one face: its box, eyes and smile.
 */
public class AIFaceGroupDetectResult {
    public AIFeatureRect aiFeatureFace;
    public AIFeatureEye aiFeatureEye;
    public AIFeatureSmile aiFeatureSmile;
}
