/*
 * Exposes an app's name and description as strings, with no other members.
 */
package app.callbacks;

public interface AppInfo2 {
  String getDescription();

  String getName();
}
