/*
 * Top business zone. reset inflates its layout into the root view and hands the result to
 * initViews. dispatchStatus registers a SessionView as the base presenter.
 */
package dornelor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melsanor.business.gsa.R;

import app.view3.SessionView;
import app.zone.TopZoneWrapper;

public class GsaTopBusinessWrapper extends TopZoneWrapper {

  public ViewGroup rootView;

  public GsaTopBusinessWrapper(Activity activity, @NonNull ViewGroup rootView) {
    super(rootView, activity);
    this.rootView = rootView;
  }

  @Override
  public void reset() {
    // inflate attaches the layout to rootView and returns rootView, so initViews receives the root
    // itself.
    View v = LayoutInflater.from(rootView.getContext()).inflate(R.layout.gsa_top_business_layout, rootView);
    initViews(v);
  }

  public void dispatchStatus(SessionView sessionView) {
    super.setPresenter(sessionView);
  }
}
