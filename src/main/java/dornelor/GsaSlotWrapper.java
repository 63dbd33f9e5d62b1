/*
 * Fullscreen zone with no behavior of its own. It only passes root, activity and listener to the
 * base class.
 */
package dornelor;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.zone.FullscreenZoneWrapper;
import app.zone.host.PluginHost;

public class GsaSlotWrapper extends FullscreenZoneWrapper {

  public GsaSlotWrapper(Activity activity, @NonNull ViewGroup rootView, PluginHost listener) {
    super(rootView, activity, listener);
  }

}
