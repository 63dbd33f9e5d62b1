/*
 * Permission contract: a support check per permission string, and a request that reports back
 * through a VoidCallback.
 */
package app.callbacks;

import android.app.Activity;

import app.callback3.VoidCallback;

public interface PermissionHandler {
  boolean isSupported(String permission);

  void requestPermission(Activity activity, String permission, VoidCallback callback);
}
