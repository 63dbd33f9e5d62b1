/*
 * Holds int ids for six named entries as static fields that are read directly by name, with no
 * array or index in between; a private constructor keeps the class from being instantiated.
 */
package com.melsanor;

public final class R$xml {
  public static int download_provider_paths = 2132148224;

  public static int file_paths = 2132148225;

  public static int shortcuts = 2132148232;

  public static int umu_network_security_config = 2132148233;

  public static int widget_info_learning_task = 2132148234;

  public static int widget_info_shortcuts = 2132148235;

  private R$xml() {
  }
}
