/*
 * Holds one static int resource id, the string gradle_app_name.
 */
package com.melsanor.support.networklib;

public final class R$string {
  public static int gradle_app_name = 2131952991;

  private R$string() { }
}
