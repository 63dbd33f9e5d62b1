/*
 * Holds one menu handle, save, as a static non-final int.
 */
package com.melsanor.support.ui;

public final class R$menu {
    public static int save=0x7f0f0017;

    private R$menu() {
    }
}
