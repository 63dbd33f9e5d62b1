package com.melsanor.bean.point;

/**
 * The eye landmarks of one detected face: ten values per eye.
 */
public class AIFeatureEye {
    public float[] positions;

    public void setPositions(float[] positions) {
        this.positions = positions;
    }
}
