/*
 * Holds one mutable int identifier, keep, above every id in the array and plurals classes.
 */
package com.melsanor.i18n;

public final class R$raw {

    private R$raw() {
    }

    public static int keep = 2131886205;
}
