/*
 * Holds the integer resource id of the application's name string.
 */
package com.melsanor.componentffmpeg;

public final class R$string {
  /**
   * application's name.
   */
  public static int gradle_app_name = 2131952991;

  private R$string() {
  }
}
