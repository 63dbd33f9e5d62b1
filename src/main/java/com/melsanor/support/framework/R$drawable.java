/*
 * Holds drawable resource IDs in a class that cannot be instantiated.
 */
package com.melsanor.support.framework;

public final class R$drawable {
  private R$drawable() {
  }

  public static int refresh_succeed = 0x7f080716;

  public static int xlistview_arrow = 0x7f08080e;
}
