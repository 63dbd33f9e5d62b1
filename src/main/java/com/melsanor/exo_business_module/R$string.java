/*
 * Holds this module's string resource ID; it cannot be instantiated.
 */
package com.melsanor.exo_business_module;

public final class R$string {
  public static int gradle_app_name = 2131952991;

  private R$string() {
  }
}
