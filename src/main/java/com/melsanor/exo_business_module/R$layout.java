/*
 * Holds this module's layout resource IDs; it cannot be instantiated.
 */
package com.melsanor.exo_business_module;

public final class R$layout {
  public static int layout_cell_subtitle_switch = 2131559244;

  public static int layout_exo_speed = 2131559251;

  private R$layout() {
  }
}
