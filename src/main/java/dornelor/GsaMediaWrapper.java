/*
 * Media zone that wraps a CustomMediaContainer. It clears the root background at construction and
 * forwards CountDownContainer status to the base bindStatus.
 */
package dornelor;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.melsanor.business.common.ai.business.view.CustomMediaContainer;
import com.melsanor.support.ui.R;

import app.zone.MediaZoneWrapper;
import app.zone.host.PluginHost;

import countdown.CountDownContainer;

public class GsaMediaWrapper extends MediaZoneWrapper {

  public GsaMediaWrapper(CustomMediaContainer liveView, ViewGroup rootView, Activity activity, PluginHost listener) {
    super(liveView, rootView, activity, listener);
    // Runs once, at construction. The root view's background is set to the Transparent color
    // resource.
    rootView.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.Transparent));
  }

  @Override
  public void onLoad(Object data) {
    // data must be a CountDownContainer, or the cast throws.
    dispatchStatus((CountDownContainer) data);
  }

  public void dispatchStatus(CountDownContainer status) {
    super.bindStatus(status);
  }
}
