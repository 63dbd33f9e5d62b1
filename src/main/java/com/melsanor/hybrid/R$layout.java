/*
 * Resource id of the layout that the HTTP auth dialog inflates.
 */
package com.melsanor.hybrid;

public final class R$layout {
   public static int dialog_http_auth_request = 2131558901;

   private R$layout() {
   }
}
