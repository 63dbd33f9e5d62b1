/*
 * Full-screen launch dialog that displays a picture supplied in the data, with a close button.
 * bind parses the unread-dialog JSON into UserCustomData, loads the picture, ties the picture and
 * close clicks to that same data, shows the dialog and reports the display. A picture tap opens
 * the redirect URL in a web activity, and a close tap cancels the dialog. Each of these actions
 * ends with its own report call carrying the data id.
 */
package com.melsanor.util.dialog.launch.usercustom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.library.util.JsonUtil;
import com.library.view.dialog.IFullScreenDialog;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.util.dialog.launch.base.DialogUnRead;
import com.melsanor.util.dialog.launch.base.LaunchDialog;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.analytics.LogReporter;
import customdata.UserCustomData;
import app.common.ImageLoader;
import app.util.screen.DensityUtils;

/**
 *
 * <p>描述：用户自定义弹窗</p>
 *
 */
public class ReadUserCustomDialog extends IFullScreenDialog implements LaunchDialog {

    public ImageView pictureView;
    public ImageView closeView;

    public ReadUserCustomDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.custom_dialog_read_user_custom;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void initViews(View contentView) {
        pictureView = contentView.findViewById(R.id.iv_photo);
        contentView.findViewById(R.id.rl_cover).setOnTouchListener((v, event) -> true);
        closeView = contentView.findViewById(R.id.iv_cancel);
        Context context = getContext();
        // The close icon is an icon-font glyph drawn at 32 dp in white.
        closeView.setImageDrawable(UmuIconFont.Close
                .asDrawable(context, DensityUtils.dpToPx(context, 32), ContextCompat.getColor(context, com.melsanor.support.ui.R.color.White)));
    }

    public final void onPictureClick(@NonNull UserCustomData data, View view) {
        openRedirectAndLog(data);
    }

    public final void onCloseClick(@NonNull UserCustomData data, View view) {
        closeAndLog(data);
    }

    @Override
    public void bind(DialogUnRead dialogUnRead) {
        if (dialogUnRead != null) {
            UserCustomData userCustomData = JsonUtil.getGsonInstance().fromJson(dialogUnRead.data, UserCustomData.class);
            if (userCustomData != null) {
                ImageLoader.loadImage(pictureView, userCustomData.picture);
                // These listeners are set in bind rather than initViews because they capture the
                // parsed data that the later report calls need.
                pictureView.setOnClickListener(view -> onPictureClick(userCustomData, view));
                closeView.setOnClickListener(view -> onCloseClick(userCustomData, view));
                show();
                // Reported after show() with the data id, using a code distinct from the ones for
                // close and redirect.
                LogReporter.reportToApi("13", userCustomData.id);
            }
        }
    }

    public final void closeAndLog(@NonNull UserCustomData data) {
        // The dialog is cancelled first, and then the close is reported with the data id.
        cancel();
        LogReporter.reportToApi("15", data.id);
    }

    public final void openRedirectAndLog(@NonNull UserCustomData data) {
        String redirect = data.redirectUrl;
        // With no redirect URL, a picture tap does nothing: the dialog stays open and nothing is
        // reported.
        if (TextUtils.isEmpty(redirect)) {
            return;
        }
        // The page opens with sharing turned off, and only then is the dialog cancelled and the
        // tap reported.
        new UmuWebActivity.WebActivityBuilder(getContext(), redirect).setCanShare(false).open();
        cancel();
        LogReporter.reportToApi("14", data.id);
    }
}
