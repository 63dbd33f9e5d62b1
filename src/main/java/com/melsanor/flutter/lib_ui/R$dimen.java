/*
 * Dimension resource IDs for the UI library's dialogs: buttons, content, list items, titles, icons
 * and margins. All but the first sit in one consecutive run; circular_progress_border lies well
 * apart from it in the numbering. Like the other ID classes here, the fields are static non-final
 * ints.
 */
package com.melsanor.flutter.lib_ui;

public final class R$dimen {
  /**
   * Has no md_ prefix and is numbered apart from the dialog dimensions below.
   */
  public static int circular_progress_border = 0x7f070075;

  public static int md_action_corner_radius = 0x7f070438;

  public static int md_bg_corner_radius = 0x7f070439;

  public static int md_button_frame_vertical_padding = 0x7f07043a;

  public static int md_button_height = 0x7f07043b;

  public static int md_button_inset_horizontal = 0x7f07043c;

  public static int md_button_inset_vertical = 0x7f07043d;

  public static int md_button_min_width = 0x7f07043e;

  public static int md_button_padding_frame_side = 0x7f07043f;

  public static int md_button_padding_horizontal = 0x7f070440;

  public static int md_button_padding_horizontal_internalexternal = 0x7f070441;

  public static int md_button_padding_vertical = 0x7f070442;

  public static int md_button_textpadding_horizontal = 0x7f070443;

  public static int md_button_textsize = 0x7f070444;

  public static int md_content_padding_bottom = 0x7f070445;

  public static int md_content_padding_top = 0x7f070446;

  public static int md_content_textsize = 0x7f070447;

  public static int md_dialog_frame_margin = 0x7f070448;

  public static int md_dialog_horizontal_margin = 0x7f070449;

  public static int md_dialog_max_width = 0x7f07044a;

  public static int md_dialog_vertical_margin = 0x7f07044b;

  public static int md_divider_height = 0x7f07044c;

  public static int md_icon_margin = 0x7f07044d;

  /**
   * Shares its name with an attribute in R$attr, but this is the dimension resource with its own
   * ID; taking it from the wrong class gives a resource of another type.
   */
  public static int md_icon_max_size = 0x7f07044e;

  public static int md_listitem_control_margin = 0x7f07044f;

  public static int md_listitem_height = 0x7f070450;

  public static int md_listitem_margin_left = 0x7f070451;

  public static int md_listitem_textsize = 0x7f070452;

  public static int md_listitem_vertical_margin = 0x7f070453;

  public static int md_listitem_vertical_margin_choice = 0x7f070454;

  public static int md_neutral_button_margin = 0x7f070455;

  public static int md_notitle_vertical_padding = 0x7f070456;

  public static int md_notitle_vertical_padding_more = 0x7f070457;

  public static int md_simplelistitem_padding_top = 0x7f070458;

  public static int md_title_frame_margin_bottom = 0x7f070459;

  public static int md_title_frame_margin_bottom_less = 0x7f07045a;

  public static int md_title_textsize = 0x7f07045b;

  private R$dimen() {}
}
