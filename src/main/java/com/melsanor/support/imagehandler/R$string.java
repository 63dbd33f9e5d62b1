/*
 * Integer ID of the application-name string.
 */
package com.melsanor.support.imagehandler;

public final class R$string {

   public static int gradle_app_name = 0x7f13055f;

   private R$string() {}
}
