/*
 * Holds view ID resource values as static int fields. The private constructor stops instances from
 * being created. The fields are not final, so callers read the value at run time and do not get a
 * copy inlined at compile time.
 */
package com.melsanor.support.framework;

public final class R$id {
  private R$id() {
  }

  /**
   * Field names such as empty_iamge are the exact identifiers callers use, so renaming a field
   * breaks every reference to it.
   */
  public static int arrows_img = 0x7f0a00af;

  public static int empty_iamge = 0x7f0a021b;

  public static int empty_name = 0x7f0a021d;

  public static int fl_content = 0x7f0a02d0;

  public static int foot_message_layout = 0x7f0a02ff;

  public static int foot_message_text = 0x7f0a0300;

  public static int foot_progress_bar = 0x7f0a0301;

  public static int inner_appbar = 0x7f0a03b0;

  public static int inner_toolbar = 0x7f0a03b1;

  public static int middle_text = 0x7f0a0682;

  public static int progressbar = 0x7f0a0789;

  public static int state_icon = 0x7f0a08f6;

  public static int state_text = 0x7f0a08f7;

  public static int tabLayout = 0x7f0a0938;

  public static int time_text = 0x7f0a0974;

  public static int v_line = 0x7f0a0d30;

  public static int viewPager = 0x7f0a0d65;

  public static int xlistview_footer_content = 0x7f0a0db2;

  public static int xlistview_footer_hint_textview = 0x7f0a0db3;

  public static int xlistview_footer_progressbar = 0x7f0a0db4;
}
