/*
 * Holds the resource id of the notification icon drawable; no instances can be created.
 */
package com.melsanor.push;

public final class R$drawable {
  private R$drawable() {
  }

  public static int ic_notification = 2131231927;
}
