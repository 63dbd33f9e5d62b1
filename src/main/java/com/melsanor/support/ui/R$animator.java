/*
 * Holds one animator resource ID as a public, non-final static int.
 */
package com.melsanor.support.ui;

public final class R$animator {
  public static int indicator_anim = 0x7f02000b;

  private R$animator() {}
}
