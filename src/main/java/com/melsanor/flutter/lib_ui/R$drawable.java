/*
 * Drawable resource IDs for the UI library's button ripple selectors, light and dark, and its
 * button shape.
 */
package com.melsanor.flutter.lib_ui;

public final class R$drawable {
  public static int md_btn_selector_ripple = 0x7f0806b3;

  public static int md_btn_selector_ripple_dark = 0x7f0806b4;

  public static int md_btn_shape = 0x7f0806b5;

  private R$drawable() {}
}
