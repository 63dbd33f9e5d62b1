package com.melsanor.bean.point;

/**
 * What one frame's detection found for one hand: its box.
 */
public class AIHandGroupDetectResult {
    public AIFeatureRect aiFeatureHand;
}
