/*
 * Holds the id of the module's only string resource.
 */
package com.melsanor.business.widget;

public final class R$string {
    private R$string() {}

    public static int gradle_app_name = 2131952991;
}
