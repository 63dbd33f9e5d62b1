/*
 * Holds the generated resource id for the gradle_app_name string.
 */
package com.melsanor.touch;

public final class R$string {
    public static int gradle_app_name = 0x7f13055f;
    
    private R$string() {}
}
