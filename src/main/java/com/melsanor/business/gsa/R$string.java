/*
 * Holds this module's single string resource id as a static field.
 */
package com.melsanor.business.gsa;

public final class R$string {
    public static int gradle_app_name = 2131952991;

    private R$string() {
    }
}
