/*
 * Holds one string resource ID, equal to gradle_app_name in the homepage and foundation R$string
 * classes.
 */
package com.melsanor.gesture.practice;

public final class R$string {
    private R$string() {
    }

    public static int gradle_app_name = 2131952991;
}
