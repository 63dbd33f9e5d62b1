/*
 * Navigation contract: set named boolean flags, navigate an Activity to a route name, bind an
 * Activity.
 */
package app.callbacks;

import android.app.Activity;

public interface Navigation {
  void setFlag(String flag, boolean enabled);

  void navigateTo(Activity page, String routeName);

  void bindActivity(Activity a);
}
