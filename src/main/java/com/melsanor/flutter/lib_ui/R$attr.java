/*
 * Attribute resource IDs for the UI library's dialog styling, numbered in one consecutive run. The
 * fields are static but not final, so code that uses them reads each value at run time instead of
 * having it inlined as a compile-time constant.
 */
package com.melsanor.flutter.lib_ui;

public final class R$attr {
  public static int md_background_color = 0x7f040471;

  public static int md_btn_negative_selector = 0x7f040472;

  public static int md_btn_neutral_selector = 0x7f040473;

  public static int md_btn_positive_selector = 0x7f040474;

  public static int md_btn_ripple_color = 0x7f040475;

  public static int md_btn_stacked_selector = 0x7f040476;

  public static int md_btnstacked_gravity = 0x7f040477;

  public static int md_buttons_gravity = 0x7f040478;

  public static int md_content_color = 0x7f040479;

  public static int md_content_gravity = 0x7f04047a;

  public static int md_dark_theme = 0x7f04047b;

  public static int md_divider = 0x7f04047c;

  public static int md_divider_color = 0x7f04047d;

  public static int md_icon = 0x7f04047e;

  public static int md_icon_limit_icon_to_default_size = 0x7f04047f;

  /**
   * Distinct from the dimension of the same name in R$dimen; the two IDs differ.
   */
  public static int md_icon_max_size = 0x7f040480;

  public static int md_item_color = 0x7f040481;

  public static int md_items_gravity = 0x7f040482;

  public static int md_link_color = 0x7f040483;

  public static int md_list_selector = 0x7f040484;

  public static int md_medium_font = 0x7f040485;

  public static int md_negative_color = 0x7f040486;

  public static int md_neutral_color = 0x7f040487;

  public static int md_positive_color = 0x7f040488;

  /**
   * Its ID is also the only entry of R$styleable.MDRootLayout, so it is read from a typed array
   * built from that array at index 0.
   */
  public static int md_reduce_padding_no_title_no_buttons = 0x7f040489;

  public static int md_regular_font = 0x7f04048a;

  public static int md_title_color = 0x7f04048b;

  public static int md_title_gravity = 0x7f04048c;

  public static int md_widget_color = 0x7f04048d;

  private R$attr() {}
}
