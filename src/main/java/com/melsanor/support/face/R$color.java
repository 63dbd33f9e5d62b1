/*
 * Holds integer color resource IDs as static fields. The private constructor stops instances from
 * being created. The fields are not final, so reads are not inlined as compile-time constants.
 */
package com.melsanor.support.face;

public final class R$color {
  private R$color() {
  }

  public static int ai_color_eye = 0x7f060040;

  public static int ai_color_eye_dot = 0x7f060041;

  public static int ai_color_face = 0x7f060042;

  public static int ai_color_face_dot = 0x7f060043;

  public static int ai_color_head = 0x7f060044;

  public static int ai_color_head_dot = 0x7f060045;

  public static int ai_color_mouth = 0x7f060046;

  public static int ai_color_mouth_dot = 0x7f060047;
}
