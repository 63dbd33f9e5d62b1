/*
 * Sets up the expand-content float zone. Unlike the other wrappers, reset inflates nothing: it
 * finds the float container already inside the root view, binds it through bindExpandView, then
 * sets localized close and expand hint texts on the inherited expandView.
 */
package dornelor;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.library.base.XApplication;
import com.melsanor.business.common.R;
import com.melsanor.support.ui.media.dialog.ExpandContentFloatContainer;

import app.zone.ExpandContentWrapper;

public class GsaExpandContentWrapper extends ExpandContentWrapper {

  public final ViewGroup rootView;

  public GsaExpandContentWrapper(@NonNull ViewGroup rootView) {
    super(rootView);
    this.rootView = rootView;
  }

  @Override
  public void reset() {
    // rootView must already contain this id, because no layout is inflated here.
    ExpandContentFloatContainer expandContainer = rootView.findViewById(R.id.expand_content_float_container);
    bindExpandView(rootView, expandContainer);
    expandView.setHintCloseText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ushow_right_close_view_plain));
    expandView.setHitExpandTitle(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ushow_right_check_view_plain));
  }
}
