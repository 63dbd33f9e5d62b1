/*
 * Holds the resource id of the app-name string; no instances can be created.
 */
package com.melsanor.push;

public final class R$string {
  private R$string() {
  }

  public static int gradle_app_name = 2131952991;
}
