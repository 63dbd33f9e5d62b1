/*
 * Holds one string resource id; the private constructor prevents instances.
 */
package com.melsanor.hybrid;

public final class R$string {
   public static int gradle_app_name = 2131952991;

   private R$string() {
   }
}
