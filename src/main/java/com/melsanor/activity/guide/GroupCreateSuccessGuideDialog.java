/*
 * Full-screen guide dialog that fills its title, guide lines and two buttons from localized
 * strings and reports which button was tapped to one optional CreateSuccessListener. Both buttons
 * dismiss the dialog before the listener is told, so a dialog with no listener simply closes.
 */
package com.melsanor.activity.guide;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.library.base.XApplication;
import com.library.view.dialog.IFullScreenDialog;
import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

public class GroupCreateSuccessGuideDialog extends IFullScreenDialog {
    /**
     * Set through setCreateSuccessListener. It may stay null, and both click handlers check for
     * that.
     */
    public CreateSuccessListener listener;

    public GroupCreateSuccessGuideDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void applyScreenLayout(View contentView) {
        // Hands the body view to PadLayoutUtil.adjustRootLight. It switches the status bar to its
        // light style only when a window exists, because getWindow can return null.
        PadLayoutUtil.adjustRootLight(contentView.findViewById(R.id.body));
        Window window = getWindow();
        if (window != null) {
            WindowInsetsUtil.setLightStatusBar(window);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_group_create_success_guide;
    }


    @Override
    public void onShown() {

    }

    @Override
    public void initViews(@NonNull View convertView) {
        TextView textView0=convertView.findViewById(R.id.guideusernew_tv_guide_home_1);
        // Every text is resolved through the top context of XApplication rather than through the
        // dialog's own context.
        textView0.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.guideusernew_guide_class_0));
        TextView title=convertView.findViewById(R.id.tv_title);
        title.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_create_title));
        TextView cancel=convertView.findViewById(R.id.tv_cancel);
        cancel.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.close_normal));
        // Only close and submit react to taps. The other texts are display only.
        convertView.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
        TextView textView1=convertView.findViewById(R.id.guide_usernew_guild_title);
        textView1.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.guideusernew_guide_class_1));
        TextView textView2=convertView.findViewById(R.id.guide_usernew_guild_title2);
        textView2.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.guideusernew_guide_class_2));
        TextView textView3=convertView.findViewById(R.id.guide_usernew_guild_title3);
        textView3.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.guideusernew_guide_class_3));
        TextView submit = convertView.findViewById(R.id.tv_submit);
        submit.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.guideusernew_guide_class_4));
        submit.setOnClickListener(this::onSubmitClicked);
    }

    public final void onCancelClicked(View view) {
        // The dialog is cancelled first, so the listener runs after dismissal. With no listener
        // only the dismissal happens.
        cancel();
        if (listener != null) {
            listener.cancel();
        }
    }

    public final void onSubmitClicked(View view) {
        // Same order as the close handler: dismiss first, then notify the listener if one is set.
        cancel();
        if (listener != null) {
            listener.onSubmit();
        }
    }

    public void setCreateSuccessListener(CreateSuccessListener createSuccessListener) {
        this.listener = createSuccessListener;
    }

    /**
     * One callback for each button. Each tap calls exactly one of them.
     */
    public interface CreateSuccessListener {

        /**
         * 取消
         */
        void cancel();

        /**
         * 点击提交按钮
         */
        void onSubmit();
    }
}
