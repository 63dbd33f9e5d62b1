/*
 * View ID constants for the UI library's dialog layouts, such as the title frame, content
 * containers and the three default action buttons.
 */
package com.melsanor.flutter.lib_ui;

public final class R$id {
  /**
   * center, end and start lack the md_ prefix and are numbered far apart from the md_ block.
   */
  public static int center = 0x7f0a0162;

  public static int end = 0x7f0a0226;

  public static int md_buttonDefaultNegative = 0x7f0a064e;

  public static int md_buttonDefaultNeutral = 0x7f0a064f;

  public static int md_buttonDefaultPositive = 0x7f0a0650;

  public static int md_content = 0x7f0a0651;

  public static int md_contentListViewFrame = 0x7f0a0652;

  public static int md_contentRecyclerView = 0x7f0a0653;

  public static int md_contentScrollView = 0x7f0a0654;

  public static int md_control = 0x7f0a0655;

  public static int md_customViewFrame = 0x7f0a0656;

  /**
   * Separate from the md_icon attribute ID in R$attr.
   */
  public static int md_icon = 0x7f0a0657;

  public static int md_label = 0x7f0a0658;

  public static int md_minMax = 0x7f0a0659;

  public static int md_promptCheckbox = 0x7f0a065a;

  public static int md_root = 0x7f0a065b;

  public static int md_title = 0x7f0a065c;

  public static int md_titleFrame = 0x7f0a065d;

  public static int start = 0x7f0a08f0;

  private R$id() {}
}
