/*
 * Holds one public static int resource id in a class that cannot be instantiated.
 */
package com.melsanor.business.dynamic.config;

public final class R$string {
    private R$string() {
    }

    public static int gradle_app_name = 2131952991;
}
