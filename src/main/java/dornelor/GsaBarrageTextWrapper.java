/*
 * Sets up the text barrage zone for this screen. reset inflates a layout into the root view and
 * binds its tv_barrage view to the base class. The overrides report portrait mode and give no
 * right-side view and no volume view.
 */
package dornelor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melsanor.business.gsa.R;

import app.zone.TextBarrageWrapper;
import app.zone.host.PluginHost;

public class GsaBarrageTextWrapper extends TextBarrageWrapper {

  public final ViewGroup rootView;

  public GsaBarrageTextWrapper(@NonNull ViewGroup rootView, Activity activity, PluginHost listener) {
    super(rootView, activity, listener);
    this.rootView = rootView;
  }

  @Override
  public void reset() {
    LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
    // With a non-null root, inflate attaches the layout to rootView and returns rootView, so the
    // lookup below searches the whole root, including views that were already there.
    View v = inflater.inflate(R.layout.gsa_text_zone_layout, rootView);
    bindBarrageView(v.findViewById(com.melsanor.business.common.R.id.tv_barrage));
  }

  @Override
  public boolean isLandscapeMode() {
    return false;
  }

  @Override
  public View getRightView() {
    return null;
  }

  @Override
  public View getVolumeView() {
    return null;
  }
}
