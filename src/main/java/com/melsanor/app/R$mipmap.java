/*
 * Holds three launcher int ids with consecutive values; the class cannot be instantiated.
 */
package com.melsanor.app;

public final class R$mipmap {

    public static int ic_launcher = 2131755008;

    public static int ic_launcher_foreground = 2131755009;

    public static int ic_launcher_round = 2131755010;

    private R$mipmap() {}
}
