/*
 * Full-screen guide dialog shown before an AI gesture exercise. initViews binds the layout's
 * views, fills the go-button label and the three tip texts from string resources, then picks one
 * of two image sets by version type. The go button runs a listener supplied through
 * setPendingClickListener at most once and does not dismiss the dialog itself. The close icon
 * dismisses it. Both taps first check ClickThrottle.canClick().
 */
package com.melsanor.activity.session.normal.show.homework.student.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.VersionTypeHelper;
import com.library.view.dialog.IFullScreenDialog;
import com.melsanor.R;

import app.dialog3.ClickThrottle;

/**
 * AI Gesture 引导全屏弹窗
 */
public class AIGesturePromptFullScreenDialog extends IFullScreenDialog {
    public TextView goButton;
    public ImageView proportionImage;
    public ImageView guideErrorImage;
    public ImageView guideCorrectImage;
    /**
     * One-shot action for the go button; runPendingClick clears it after running it, so a second
     * tap does nothing until a new listener is set.
     */
    public View.OnClickListener pendingClickListener;

    @Override
    public void onShown() {

    }

    @Override
    public void initViews(View itemView) {
        goButton = itemView.findViewById(R.id.bt_ai_gesture_go);
        goButton.setText(XApplication.getContext().getString(com.melsanor.i18n.R.string.bt_ai_video_horizontal));
        goButton.setOnClickListener(this::runPendingClick);
        itemView.findViewById(R.id.iv_cancel).setOnClickListener(this::onCancelClick);
        proportionImage = itemView.findViewById(R.id.iv_gesture_proportion);
        guideErrorImage = itemView.findViewById(R.id.iv_gesture_guide_error);
        guideCorrectImage = itemView.findViewById(R.id.iv_gesture_guide_correct);

        TextView guidePracticeTv = itemView.findViewById(R.id.tv_gesture_distance_guide);
        guidePracticeTv.setText(XApplication.getContext().getString(com.melsanor.i18n.R.string.ai_gesture_practice_pop_guide_tip_1));

        TextView proportionPracticeTv = itemView.findViewById(R.id.tv_gesture_proportion);
        proportionPracticeTv.setText(XApplication.getContext().getString(com.melsanor.i18n.R.string.ai_gesture_practice_pop_guide_tip_2));

        TextView distancePracticeTv = itemView.findViewById(R.id.tv_gesture_practice_guide);
        distancePracticeTv.setText(XApplication.getContext().getString(com.melsanor.i18n.R.string.ai_gesture_practice_pop_guide_tip_3));

        // Must come after the three image views are bound above, because updateGestureImages
        // dereferences them.
        updateGestureImages();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_ai_gesture_prompt;
    }

    // Version types 1, 3 and 4 use the "cn" image set, all others the "com" set
    public final void updateGestureImages() {
        int type = VersionTypeHelper.getVersionType();
        if (type == 1
                || type == 3
                || type == 4) {
            proportionImage.setImageResource(R.drawable.cn_gesture_proportion);
            guideCorrectImage.setImageResource(R.drawable.cn_gesture_guide_correct);
            guideErrorImage.setImageResource(R.drawable.cn_gesture_guide_error);
        } else {
            proportionImage.setImageResource(R.drawable.com_gesture_proportion);
            guideCorrectImage.setImageResource(R.drawable.com_gesture_guide_correct);
            guideErrorImage.setImageResource(R.drawable.com_gesture_guide_error);
        }
    }

    /**
     * Only passes the activity on; views are bound later in initViews, so the image fields stay
     * null until then.
     */
    public AIGesturePromptFullScreenDialog(Activity activity) {
        super(activity);
    }

    /**
     * Set this before the user can tap go; with null stored, a tap on go does nothing.
     */
    public void setPendingClickListener(View.OnClickListener pendingClickListener) {
        this.pendingClickListener = pendingClickListener;
    }

    /**
     * Runs only when ClickThrottle.canClick() returns true and a listener is pending; the field is
     * nulled after onClick returns, so each listener fires once.
     */
    private void runPendingClick(View view) {
        if (ClickThrottle.canClick()){
            if (pendingClickListener != null) {
                pendingClickListener.onClick(view);
                pendingClickListener = null;
            }
        }
    }

    /**
     * Dismisses only when ClickThrottle.canClick() returns true, so a throttled tap leaves the
     * dialog open.
     */
    private void onCancelClick(View v){
        if (ClickThrottle.canClick()){
            dismiss();
        }
    }
}
