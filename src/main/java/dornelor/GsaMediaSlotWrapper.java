/*
 * Vertical bottom zone with no behavior of its own. It only reorders the constructor arguments to
 * listener, activity, root for the base class.
 */
package dornelor;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.zone.VerticalBottomZoneWrapper;
import app.zone.host.PluginHost;

public class GsaMediaSlotWrapper extends VerticalBottomZoneWrapper {

  public GsaMediaSlotWrapper(Activity activity, @NonNull ViewGroup rootView, PluginHost listener) {
    super(listener, activity, rootView);
  }
}
