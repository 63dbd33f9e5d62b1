/*
 * Holds the ic_splash_logo int id; the class cannot be instantiated.
 */
package com.melsanor.app;

public final class R$drawable {

    public static int ic_splash_logo = 2131232034;

    private R$drawable() {}
}
