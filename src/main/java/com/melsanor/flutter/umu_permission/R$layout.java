/*
 * Layout resource ID for the permission module's description view.
 */
package com.melsanor.flutter.umu_permission;

public final class R$layout {
  public static int permission_description = 0x7f0d0410;

  private R$layout() {}
}
