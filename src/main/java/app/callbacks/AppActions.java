/*
 * Declares UI and reporting actions that take an Android Context or Activity: a toast, opening a
 * page or URL, event reports and notification settings.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;

public interface AppActions {
  void showToast(Context context, String message, boolean fromError);

  /**
   * pageType is an untyped Object, so caller and implementer must agree on its runtime type.
   */
  void openPage(Activity activity, Object pageType);

  void reportEvent(Context context, int level, String eventName, boolean triggerCrash, String payload);

  void setNotification(Context context, boolean enabled, boolean open, int level);

  void openUrl(Context context, String title, String avatarUrl, String bgUrl);
}
