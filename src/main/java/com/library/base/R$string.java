/*
 * Integer resource identifier for the app name string; not instantiable.
 */
package com.library.base;

public final class R$string {
    public static int gradle_app_name = 2131952991;

    private R$string() {
    }
}
