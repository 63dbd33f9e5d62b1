/*
 * Volume zone. reset inflates a layout, finds its volume display, sets the normal icon and binds
 * it through bindVolumeView. setVolume then swaps the icon between normal and mute after the base
 * class handles the value.
 */
package dornelor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melsanor.business.gsa.R;
import com.melsanor.support.ui.media.volume.VolumeShowContainer;

import app.zone.VolumeWrapper;

public class GsaVolumeWrapper extends VolumeWrapper {

  public final ViewGroup rootView;

  public GsaVolumeWrapper(Activity activity, @NonNull ViewGroup rootView) {
    super(activity, rootView);
    this.rootView = rootView;
  }

  @Override
  public void reset() {
    View v = LayoutInflater.from(rootView.getContext()).inflate(R.layout.gsa_left_bottom_business_layout, rootView);
    VolumeShowContainer volume = v.findViewById(com.melsanor.business.common.R.id.volumeShowContainer);
    volume.setVolumeImageResource(R.drawable.gsa_volume_normal);
    bindVolumeView(v, volume);
  }

  @Override
  public void setVolume(int v) {
    super.setVolume(v);
    // Any positive volume shows the normal icon. Zero or a negative value shows the mute icon, so
    // setVolume(3) gives normal and setVolume(0) gives mute.
    int imageRes = v > 0 ? R.drawable.gsa_volume_normal : R.drawable.gsa_volume_mute;
    // volumeView is the inherited field and is used here without a null check, so call reset
    // before setVolume.
    volumeView.setVolumeImageResource(imageRes);
  }
}
