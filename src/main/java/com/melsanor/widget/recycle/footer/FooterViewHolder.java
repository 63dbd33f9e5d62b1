/*
 * Draws the list footer from a ZoneBase: bind starts observing the zone's state LiveData, and
 * every change re-runs refreshView, which sets the row height, the progress bar and the message
 * text from the zone; taps on the row are passed back to the zone.
 */
package com.melsanor.widget.recycle.footer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.support.ui.R;
import com.melsanor.widget.recycle.BaseViewHolder;

import listpage.ZoneBase;

public class FooterViewHolder extends BaseViewHolder<ZoneBase> {

    public View progressBar;
    public TextView footerText;
    public ZoneBase footerState;

    public FooterViewHolder(ViewGroup parent) {
        super(parent, R.layout.widget_footer);
    }

    @Override
    public void onInitView(View convertView) {
        progressBar = convertView.findViewById(R.id.footer_progressbar);
        footerText = convertView.findViewById(R.id.footer_textview);
        convertView.setOnClickListener(this::onClick);
    }

    private void onClick(View view) {
        if (footerState != null) {
            footerState.onFooterClick();
        }
    }

    public final void onStateChanged(FooterState state) {
        refreshView();
    }

    public void bind(int position, ZoneBase state) {
        // Binding the same zone again returns early, so this holder observes a given zone only
        // once.
        if (footerState == state) {
            return;
        }
        footerState = state;
        state.getState().observe(activity, this::onStateChanged);

        refreshView();
    }

    private void refreshView() {
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // A hidden footer keeps its row but with height 0; showing it again restores WRAP_CONTENT
        // before the progress bar and message are set.
        if (footerState.isVisible()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(layoutParams);

            progressBar.setVisibility(footerState.isLoading() ? View.VISIBLE : View.GONE);
            boolean showTextMsg = footerState.hasMessage();
            footerText.setVisibility(showTextMsg ? View.VISIBLE : View.GONE);
            if (showTextMsg) {
                // getMessageRes is a string resource id, resolved here through the top context.
                footerText.setText(XApplication.getTopContext().getString(footerState.getMessageRes()));
            }
        } else {
            layoutParams.height = 0;
            itemView.setLayoutParams(layoutParams);
        }
    }

}
