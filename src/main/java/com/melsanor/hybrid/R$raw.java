/*
 * Resource id of the raw JSON file that BridgeAgent reads method names from.
 */
package com.melsanor.hybrid;

public final class R$raw {
   public static int js_method = 2131886204;

   private R$raw() {
   }
}
