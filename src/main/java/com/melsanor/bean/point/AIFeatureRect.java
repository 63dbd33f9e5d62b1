package com.melsanor.bean.point;

import android.graphics.RectF;

/**
 * A detected feature's box (face or hand) in view coordinates.
 */
public class AIFeatureRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public void setRect(RectF rect) {
        this.left = rect.left;
        this.top = rect.top;
        this.right = rect.right;
        this.bottom = rect.bottom;
    }
}
