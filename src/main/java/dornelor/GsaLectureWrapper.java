/*
 * Toggle zone whose reset adds the toggle view through the base class. applyStatus registers a
 * SessionView as the base listener.
 */
package dornelor;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.view3.SessionView;
import app.zone.ToggleWrapper;

public class GsaLectureWrapper extends ToggleWrapper {

  public GsaLectureWrapper(Activity activity, @NonNull ViewGroup rootView) {
    super(rootView, activity);
  }

  @Override
  public void reset() {
    addToggleView();
  }

  public void applyStatus(SessionView sessionView) {
    super.setListener(sessionView);
  }
}
