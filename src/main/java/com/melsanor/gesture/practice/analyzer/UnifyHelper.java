package com.melsanor.gesture.practice.analyzer;

import app.gesture3.GestureKeyFrame;

import java.util.List;

import app.face2.LandmarkConverter;

import app.geometry.TimedFloatArray;

/**
 * Holds only static methods. The static block loads the native library "unify" before any native
 * method can run, and a failed load fails class initialization.
 */
public abstract class UnifyHelper {
    static {
        System.loadLibrary("unify");
    }

    // Compute the (recognition) score of raw features in input
    public static float[] computeScores(float[] input) {
        // The native side fills four slots, so the array length must match what it writes.
        float[] scores = new float[4];
        identifyScore(input, scores);
        return scores;
    }

    private static native void identifyScore(float[] input, float[] scores);

    // Reverse-unify input (raw features) against the anchor points and convert the result back to points
    public static List unifyToList(float[] input, List anchor) {
        // Output buffer of 51 floats, which LandmarkConverter turns back into points.
        float[] result = new float[51];
        reverseUnify(input,
                LandmarkConverter.pointsToFloats(anchor),
                result);
        return LandmarkConverter.floatsToPoints(result);
    }

    public static native void reverseUnify(float[] input, float[] anchor, float[] target);

    /**
     * Compute the disparity between anchor series and the groundTruth frame
     * It computes based on the timed point list
     *
     * @param anchor      the timed points series
     * @param groundTruth the ground truth frame
     * @return the computed disparity, or 0 if the anchor is not enabled
     */
    public static float computeDisparity(TimedFloatArray anchor,
                                         GestureKeyFrame groundTruth) {
        // The value represents enabled or not.
        if (!anchor.enabled) {
            // A disabled anchor returns 0 without calling into native code.
            return 0;
        }
        return disparity(anchor.values, LandmarkConverter.pointsToFloats(groundTruth.points));
    }

    // Compute the disparity between target and anchor, both of them are the raw features
    public static native float disparity(float[] anchor, float[] target);

    // Identified unless the first score is -1
    public static boolean isIdentified(float[] input) {
        // Runs the same scoring as computeScores but checks only the first slot, where -1 means
        // not identified.
        float[] scores = new float[4];
        identifyScore(input, scores);
        return scores[0] != -1;
    }
}
