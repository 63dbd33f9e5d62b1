/*
 * Two reassignable static ints with consecutive values, 2131886207 and 2131886208.
 */
package com.melsanor.component.homepage;

/** @noinspection all*/
public final class R$raw {
  public static int umu_main_default_tabs = 2131886207;

  public static int use_main_default_tabs = 2131886208;

  private R$raw() {
  }
}
