/*
 * Lists the CircleProgressView attribute IDs in ascending order, and each index constant names a
 * position. For example, index 1 reads 2130969205, which is R$attr.endColor.
 */
package com.melsanor.gesture.practice;

public final class R$styleable {
    private R$styleable() {
    }

    public static int[] CircleProgressView = {
            2130968668, 2130969205, 2130970175
    };

    public static int CircleProgressView_arcWidth = 0;

    public static int CircleProgressView_endColor = 1;

    public static int CircleProgressView_startColor = 2;
}
