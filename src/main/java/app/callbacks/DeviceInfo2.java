/*
 * Read-only contract for package name, app id, channel and version name strings.
 */
package app.callbacks;

public interface DeviceInfo2 {
  String getPackageName();

  String getAppId();

  String getChannel();

  String getVersionName();
}
