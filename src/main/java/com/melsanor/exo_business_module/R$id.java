/*
 * Holds integer view IDs for this module's resources, referenced by field name; the private
 * constructor prevents instantiation.
 */
package com.melsanor.exo_business_module;

public final class R$id {
  public static int cell_subtitle_switch = 2131362139;

  public static int cell_subtitle_title = 2131362140;

  public static int divider_stub = 2131362293;

  public static int play_speed_icon = 2131363633;

  public static int play_speed_text = 2131363635;

  public static int wrapper = 2131365293;

  private R$id() {
  }
}
