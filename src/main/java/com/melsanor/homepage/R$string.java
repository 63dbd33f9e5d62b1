/*
 * Holds one string resource ID. Its value, 2131952991, is the one gradle_app_name holds in the
 * foundation and gesture R$string classes.
 */
package com.melsanor.homepage;

public final class R$string {
    private R$string() {
    }

    public static int gradle_app_name = 2131952991;
}
