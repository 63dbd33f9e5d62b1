/*
 * Layout resource IDs for the UI library's dialogs, in one consecutive run covering basic, custom,
 * input, list and progress dialog variants, list item rows and stub layouts.
 */
package com.melsanor.flutter.lib_ui;

public final class R$layout {
  public static int md_dialog_basic = 0x7f0d0394;

  public static int md_dialog_basic_check = 0x7f0d0395;

  public static int md_dialog_custom = 0x7f0d0396;

  public static int md_dialog_input = 0x7f0d0397;

  public static int md_dialog_input_check = 0x7f0d0398;

  public static int md_dialog_list = 0x7f0d0399;

  public static int md_dialog_list_check = 0x7f0d039a;

  public static int md_dialog_progress = 0x7f0d039b;

  public static int md_dialog_progress_indeterminate = 0x7f0d039c;

  public static int md_dialog_progress_indeterminate_horizontal = 0x7f0d039d;

  public static int md_listitem = 0x7f0d039e;

  public static int md_listitem_multichoice = 0x7f0d039f;

  public static int md_listitem_singlechoice = 0x7f0d03a0;

  /**
   * The md_stub_ entries are separate layouts for action buttons, progress bars and title frames,
   * distinct from the full dialog layouts above.
   */
  public static int md_stub_actionbuttons = 0x7f0d03a1;

  public static int md_stub_progress = 0x7f0d03a2;

  public static int md_stub_progress_indeterminate = 0x7f0d03a3;

  public static int md_stub_progress_indeterminate_horizontal = 0x7f0d03a4;

  public static int md_stub_titleframe = 0x7f0d03a5;

  public static int md_stub_titleframe_lesspadding = 0x7f0d03a6;

  private R$layout() {}
}
