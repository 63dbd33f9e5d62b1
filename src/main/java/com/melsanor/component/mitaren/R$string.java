/*
 * One reassignable static int, 2131952991, in a class that cannot be instantiated.
 */
package com.melsanor.component.mitaren;

/** @noinspection all*/
public final class R$string {
  public static int gradle_app_name = 2131952991;

  private R$string() {
  }
}
