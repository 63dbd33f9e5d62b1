/*
 * A full-screen prompt, built from widget_ai_video_prompt, that asks whether to record vertically
 * or horizontally. The dialog itself handles clicks for both record buttons and the cancel icon. A
 * record choice is passed to the listener after a 1000 ms ClickThrottle check, and the dialog
 * stays open. Cancel dismisses the dialog without calling the listener.
 */
package com.melsanor.business.common.ai.business.view;

import android.app.Activity;
import android.view.View;

import com.library.view.dialog.IFullScreenDialog;
import com.melsanor.business.common.R;
import com.melsanor.util.WindowInsetsUtil;

import app.dialog3.ClickThrottle;

public class MivoViaPromptFullScreenDialog extends IFullScreenDialog {

    /**
     * May be unset; record clicks are then ignored apart from the throttle check.
     */
    public RecordChoiceListener listener;

    public MivoViaPromptFullScreenDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void initViews(View contentView) {
        contentView.findViewById(R.id.bt_record_vertical).setOnClickListener(this);
        contentView.findViewById(R.id.bt_record_horizontal).setOnClickListener(this);
        View cancel = contentView.findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(this);

        // Applies window insets as margins on the cancel icon so it can sit clear of system bars.
        WindowInsetsUtil.setInsetsMarginListener(cancel, false, true, false, false, true, true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_ai_video_prompt;
    }

    public void setListener(RecordChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_record_vertical) {
            // Both record buttons pass the dialog itself and 1000 ms to ClickThrottle.canClick.
            if (ClickThrottle.canClick(this, 1000)) {
                if (listener != null) {
                    // false means vertical recording and true means horizontal, as the interface
                    // documents.
                    listener.onChoice(false);
                }
            }
        } else if (id == R.id.bt_record_horizontal) {
            if (ClickThrottle.canClick(this, 1000)) {
                if (listener != null) {
                    listener.onChoice(true);
                }
            }
        } else if (id == R.id.iv_cancel) {
            dismiss();
        }
    }

    public interface RecordChoiceListener {

        /**
         * @param isHorizontalLandscape true 横屏录制，false 竖屏录制
         */
        void onChoice(boolean isHorizontalLandscape);
    }
}
