/*
 * Styleable array for MDRootLayout with one attribute ID, plus that attribute's index 0.
 */
package com.melsanor.flutter.lib_ui;

public final class R$styleable {
  public static int[] MDRootLayout = new int[] { 0x7f040489 };

  public static int MDRootLayout_md_reduce_padding_no_title_no_buttons = 0;

  private R$styleable() {}
}
