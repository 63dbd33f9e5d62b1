/*
 * Drawable resource IDs for the permission module's camera, microphone, notification and storage
 * icons, numbered consecutively.
 */
package com.melsanor.flutter.umu_permission;

public final class R$drawable {
  public static int permission_camera = 0x7f0806f6;

  public static int permission_microphone = 0x7f0806f7;

  public static int permission_notification = 0x7f0806f8;

  public static int permission_storage = 0x7f0806f9;

  private R$drawable() {}
}
