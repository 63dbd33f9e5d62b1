/*
 * Animation resource IDs for the UI library, kept as static non-final ints.
 */
package com.melsanor.flutter.lib_ui;

public final class R$anim {
  public static int decelerate_cubic = 0x7f01001a;

  public static int popup_enter = 0x7f010036;

  public static int popup_exit = 0x7f010037;

  private R$anim() {}
}
