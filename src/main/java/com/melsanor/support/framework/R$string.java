/*
 * Holds one string resource ID, with the same value as the identically named field in the face and
 * filter packages.
 */
package com.melsanor.support.framework;

public final class R$string {
  private R$string() {
  }

  public static int gradle_app_name = 0x7f13055f;
}
