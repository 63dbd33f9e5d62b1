/*
 * Holds one string resource id as a static field; the private constructor prevents instances.
 */
package com.melsanor.support.upload;

public final class R$string {

    private R$string() {
    }

    // app name
    public static int gradle_app_name = 2131952991;
}
