/*
 * Holds one static int resource id for the app-name string; not instantiable.
 */
package com.melsanor.business.media.controller;

public final class R$string {
    public static int gradle_app_name = 2131952991;

    private R$string() {}
}
