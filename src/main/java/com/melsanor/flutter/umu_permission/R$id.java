/*
 * View IDs for the permission module's image view and its description and explanation text views.
 */
package com.melsanor.flutter.umu_permission;

public final class R$id {
  public static int iv_permission = 0x7f0a044a;

  public static int tv_permission_description_message = 0x7f0a0ba9;

  public static int tv_permission_explanation = 0x7f0a0baa;

  private R$id() {}
}
