/*
 * Style resource IDs for the UI library's action buttons, light and dark dialog themes and window
 * animation; MD_ActionButton_Text is numbered between MD_ActionButton and MD_ActionButtonStacked.
 */
package com.melsanor.flutter.lib_ui;

public final class R$style {
  public static int MD_ActionButton = 0x7f14018e;

  public static int MD_ActionButtonStacked = 0x7f140190;

  public static int MD_ActionButton_Text = 0x7f14018f;

  public static int MD_Dark = 0x7f140191;

  public static int MD_Light = 0x7f140192;

  public static int MD_WindowAnimation = 0x7f140193;

  private R$style() {}
}
