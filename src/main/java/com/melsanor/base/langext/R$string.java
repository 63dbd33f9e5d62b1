/*
 * Holds the integer resource identifier for the app name string as one static field.
 */
package com.melsanor.base.langext;

public final class R$string {
    public static int gradle_app_name = 2131952991;

    private R$string() {
    }
}
