/*
 * Color resource IDs for the UI library's buttons, dividers, error text and blue accents, numbered
 * consecutively in declaration order.
 */
package com.melsanor.flutter.lib_ui;

public final class R$color {
  public static int md_btn_selected = 0x7f0603e6;

  public static int md_btn_selected_dark = 0x7f0603e7;

  public static int md_divider_black = 0x7f0603e8;

  public static int md_divider_white = 0x7f0603e9;

  public static int md_edittext_error = 0x7f0603ea;

  public static int md_material_blue_600 = 0x7f0603eb;

  public static int md_material_blue_800 = 0x7f0603ec;

  private R$color() {}
}
