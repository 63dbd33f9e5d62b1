/*
 * Full-screen prompt that shows recording tips and lets the user pick vertical or horizontal
 * recording. initViews binds the text and image views and registers the dialog as click handler.
 * onShown then fills them according to mode, and onClick reports the chosen orientation to the
 * registered listener or dismisses the dialog. setMode and setModeListener must be called before
 * the dialog is shown for the content and callbacks to apply.
 */
package com.melsanor.business.gsa.view;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.view.dialog.IFullScreenDialog;
import com.melsanor.business.gsa.R;
import com.melsanor.util.WindowInsetsUtil;

import java.util.List;

import app.dialog3.ClickThrottle;

public class GsaVideoPromptFullScreenDialog extends IFullScreenDialog {

    public ImageView firstImage;
    public ImageView secondImage;
    public TextView detailText;
    public TextView tipText;
    /**
     * Read only in onShown: 1 picks the exercise strings and images, 2 picks the speech/lecture
     * ones, and any other value leaves whatever the layout itself shows.
     */
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface RecordModeListener {
        /**
         * Receives true for the horizontal button and false for the vertical one.
         */
        void onRecordSelected(boolean isHorizontal);
    }

    public RecordModeListener modeListener;

    public void setModeListener(RecordModeListener listener) {
        this.modeListener = listener;
    }

    public GsaVideoPromptFullScreenDialog(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.gsa_widget_ai_video_prompt;
    }

    @Override
    public void onShown() {
        // Relies on initViews having already bound detailText, tipText and both images; texts are
        // resolved through XApplication.getTopContext() instead of the dialog's activity.
        if (mode == 1) {
            detailText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ushow_record_tip_exercise));
            tipText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ushow_current_mode_exercise));
            firstImage.setImageResource(R.drawable.gsa_dialog_top_first_img);
            secondImage.setImageResource(R.drawable.gsa_dialog_top_sec_img);
        } else if (mode == 2) {
            detailText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ushow_record_tip_speech));
            tipText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ushow_current_mode_speech));
            firstImage.setImageResource(R.drawable.gsa_dialog_top_first_img_lecture);
            secondImage.setImageResource(R.drawable.gsa_dialog_top_sec_img_lecture);
        }
    }

    @Override
    public void initViews(View view) {
        detailText = view.findViewById(R.id.center_detail);
        tipText = view.findViewById(R.id.bottom_tip);
        ImageView cancelImg = view.findViewById(R.id.iv_cancel);
        cancelImg.setOnClickListener(this);
        view.findViewById(R.id.bt_record_vertical).setOnClickListener(this);
        view.findViewById(R.id.bt_record_horizontal).setOnClickListener(this);
        firstImage = view.findViewById(R.id.gsa_dialog_top_first_img);
        secondImage = view.findViewById(R.id.gsa_dialog_top_sec_img);
        // Sets inset-driven margins on the cancel icon, applying the flag pattern shown to
        // WindowInsetsUtil.
        WindowInsetsUtil.setInsetsMarginListener(cancelImg, false, true, false, false, true, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.melsanor.business.common.R.id.bt_record_vertical) {
            // Both record buttons go through ClickThrottle with this dialog and 1000 as arguments,
            // and the listener is called only when it allows the click; a missing listener makes
            // the tap do nothing.
            if (ClickThrottle.canClick(this, 1000)) {
                if (modeListener != null) {
                    modeListener.onRecordSelected(false);
                }
            }
        } else if(id == com.melsanor.business.common.R.id.bt_record_horizontal){
            if (ClickThrottle.canClick(this, 1000)) {
                if (modeListener != null) {
                    modeListener.onRecordSelected(true);
                }
            }
        } else if(id == R.id.iv_cancel){
            // Cancel is not throttled and dismisses without notifying the listener.
            dismiss();
        }
    }

    /**
     * Empty implementations that satisfy the callback interfaces inherited through the dialog base
     * class.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    public void onProvideKeyboardShortcuts(List list, Menu menu, int deviceId) {}
}
