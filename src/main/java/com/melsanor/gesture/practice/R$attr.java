/*
 * Holds attribute resource IDs. The same three values, in this order, make up
 * R$styleable.CircleProgressView.
 */
package com.melsanor.gesture.practice;

public final class R$attr {
    private R$attr() {
    }

    public static int arcWidth = 2130968668;

    public static int endColor = 2130969205;

    public static int startColor = 2130970175;
}
