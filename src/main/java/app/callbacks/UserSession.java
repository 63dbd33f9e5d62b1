/*
 * Session contract mixing state queries (guest, logged in, current user as an untyped Object) with
 * actions taking an Activity or Context: login, dialogs, links, results, level changes, crash and
 * event reports, and a runOnUiThread hook.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public interface UserSession {
  boolean isGuest();

  boolean isLoggedIn();

  void reportCrash(int level, String type, String stackTrace, String extra);

  void login(Activity fromPage);

  void showDialog(Activity context, String title, Integer code, String msg);

  void openLink(Activity mWebActivity, String handbookUrl);

  void runOnUiThread(Runnable runnable);

  Object getUser();

  void startForResult(Activity mActivity, int reqUpdateInfo);

  void setUserLevel(int level);

  void trackEvent(Context context, JSONObject data, String string);
}
