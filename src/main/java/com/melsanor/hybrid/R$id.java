/*
 * Static integer resource ids for the HTTP auth dialog's title, cancel, submit and two input
 * views.
 */
package com.melsanor.hybrid;

public final class R$id {
   public static int input_password = 2131362738;
   public static int input_username = 2131362739;
   public static int tv_cancel = 2131364380;
   public static int tv_submit = 2131364977;
   public static int tv_title = 2131365032;

   private R$id() {
   }
}
