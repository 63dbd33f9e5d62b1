/*
 * Builds the bottom record and camera switch zone. reset inflates a layout into the root view,
 * looks up both switch containers, sets a localized bottom title on the camera switch and passes
 * both containers to the base class through bindSwitches. handleStatus registers a SessionView as
 * the base listener.
 */
package dornelor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.library.base.XApplication;
import com.melsanor.business.gsa.R;
import com.melsanor.support.ui.media.camera.CameraSwitchContainer;
import com.melsanor.support.ui.media.camera.RecordSwitchContainer;

import app.view3.SessionView;
import app.zone.RecordCameraWrapper;

public class GsaBottomBusinessWrapper extends RecordCameraWrapper {

  public final ViewGroup rootView;

  public GsaBottomBusinessWrapper(@NonNull ViewGroup rootView) {
    super(rootView);
    this.rootView = rootView;
  }

  @Override
  public void reset() {
    // inflate attaches the layout to rootView and returns rootView, so both lookups below search
    // the whole root.
    View v = LayoutInflater.from(rootView.getContext()).inflate(R.layout.gsa_bottom_business_layout, rootView);
    RecordSwitchContainer recordContainer = v.findViewById(com.melsanor.business.common.R.id.record_switch_container);
    CameraSwitchContainer cameraContainer = v.findViewById(com.melsanor.business.common.R.id.camera_switch_container);
    // The title text is read through XApplication.getTopContext(), not through rootView's context.
    cameraContainer.setCameraSwitchBottomTitle(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_hint_video_switch));
    bindSwitches(cameraContainer, recordContainer);
  }

  public void handleStatus(SessionView sessionView) {
    super.setListener(sessionView);
  }
}
