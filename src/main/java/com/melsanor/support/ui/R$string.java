/*
 * Holds one string handle, gradle_app_name, as a static non-final int.
 */
package com.melsanor.support.ui;

public final class R$string {
    public static int gradle_app_name=0x7f13055f;

    private R$string() {
    }
}
