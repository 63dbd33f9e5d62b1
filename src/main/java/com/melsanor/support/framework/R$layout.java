/*
 * Holds layout resource IDs as non-final static int fields in a class that cannot be instantiated.
 */
package com.melsanor.support.framework;

public final class R$layout {
  private R$layout() {
  }

  public static int activity_fragment = 0x7f0d004f;

  public static int custom_view_foot = 0x7f0d01d1;

  public static int custom_view_foot_slide = 0x7f0d01d2;

  public static int custom_view_head = 0x7f0d01d3;

  public static int empty_view_listview = 0x7f0d0200;

  public static int fragment_list = 0x7f0d0220;

  public static int fragment_tabs = 0x7f0d023b;
}
