/*
 * Holds one int id as a non-final static field; the class cannot be instantiated.
 */
package com.melsanor.app;

public final class R$color {

    public static int ic_launcher_background = 2131099861;

    private R$color() {}
}
