/*
 * Shows the state held by a FooterLoader: hidden, a blank spacer, a spinner with loading text, or
 * a text line for the normal or empty case. bind stores the loader and redraws it. Tapping the
 * item asks that same loader to load the footer with the callback given at construction. The
 * loader's state field is the only input to drawing, so bind has to run again after the state
 * changes.
 */
package com.melsanor.homepage.homepage.component.footer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;
import com.melsanor.support.ui.R;

import app.callback3.VoidCallback;

import app.homepage.footer.FooterLoader;

public class FooterViewHolder extends HomePageViewHolder<FooterLoader> {

  public final View progressBar = itemView.findViewById(R.id.footer_progressbar);
  public final TextView textView = itemView.findViewById(R.id.footer_textview);
  public FooterLoader model;

  public FooterViewHolder(ViewGroup parent, VoidCallback callback) {
    super(parent, R.layout.widget_footer);
    // The listener reads model when it fires, so a click must not arrive before bind has stored a
    // loader.
    itemView.setOnClickListener(v -> onItemClick(callback, v));
  }

  @Override
  public void bind(FooterLoader model) {
    this.model = model;
    updateState();
  }

  public final void onItemClick(VoidCallback callback, View v) {
    model.loadFooter(callback);
  }

  public final void updateState() {
    // HIDE collapses the whole item with GONE, so it takes no space, and returns before any child
    // view is touched.
    if (model.state == FooterState.HIDE) {
      itemView.setVisibility(View.GONE);
      return;
    }

    itemView.setVisibility(View.VISIBLE);

    // SPACE keeps the item visible, so it still takes its height, but shows neither the spinner
    // nor the text.
    if (model.state == FooterState.SPACE) {
      progressBar.setVisibility(View.GONE);
      textView.setVisibility(View.GONE);
      return;
    }

    if (model.state == FooterState.LOADING) {
      progressBar.setVisibility(View.VISIBLE);
      textView.setVisibility(View.VISIBLE);
      textView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.footer_loading_public));
      return;
    }

    // Reached for any state other than HIDE, SPACE and LOADING. The spinner is hidden and the text
    // is always shown.
    progressBar.setVisibility(View.GONE);
    textView.setVisibility(View.VISIBLE);

    if (model.state == FooterState.NORMAL) {
      textView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.footer_normal_public));
    }
    else {
      textView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.footer_empty_public));
    }
  }

}
