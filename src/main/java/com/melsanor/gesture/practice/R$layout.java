/*
 * Holds a layout resource ID, one static int per layout name.
 */
package com.melsanor.gesture.practice;

public final class R$layout {
    private R$layout() {
    }

    public static int layout_practice_progress = 2131559274;
}
