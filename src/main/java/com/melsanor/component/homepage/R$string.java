package com.melsanor.component.homepage;

/** @noinspection all*/
public final class R$string {
  /**
   * Has the same value as gradle_app_name in the mitaren R$string.
   */
  public static int gradle_app_name = 2131952991;

  private R$string() {
  }
}
