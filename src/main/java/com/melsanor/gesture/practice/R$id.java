/*
 * Holds the ID values of two id resources, one static int per name.
 */
package com.melsanor.gesture.practice;

public final class R$id {
    private R$id() {
    }

    public static int circle_progress_view = 2131362166;

    public static int tv_label = 2131364644;
}
