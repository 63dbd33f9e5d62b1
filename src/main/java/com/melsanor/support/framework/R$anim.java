/*
 * Holds animation resource IDs as non-final static ints in a class that cannot be instantiated.
 */
package com.melsanor.support.framework;

public final class R$anim {
  private R$anim() {
  }

  public static int fragment_slide_enter_left_in = 0x7f010020;

  public static int fragment_slide_enter_right_in = 0x7f010021;

  public static int fragment_slide_exit_left_out = 0x7f010022;

  public static int fragment_slide_exit_right_out = 0x7f010023;
}
