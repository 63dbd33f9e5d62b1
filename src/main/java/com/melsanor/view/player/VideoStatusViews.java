/*
 * Replaces a small player's content with a status panel for a video that can't be played.
 * showStatusView resets the TinyPlayerView, inflates the status layout and has bindStatusViews
 * fill its texts and icon from the status code. bindStatusViews also chooses between the progress
 * part and the re-upload part, and then the panel is handed to the player. Every string is
 * resolved through XApplication.getTopContext() at bind time.
 */
package com.melsanor.view.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;

public abstract class VideoStatusViews {

    /**
     * Null-tolerant: either view may be absent and the other one is still switched.
     */
    public static void switchVisibility(final View hideView, final View showView) {
        if (hideView != null) {
            hideView.setVisibility(View.GONE);
        }

        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects fileStatusView to contain each id looked up below. The processing text and upload
     * label are set for every status, and the label is visible only when showChangeButton is true.
     */
    public static void bindStatusViews(final View fileStatusView, int videoStatus, boolean showChangeButton, final VideoStatusViews.OnUploadClickListener listener) {
        View btnUpload = fileStatusView.findViewById(R.id.part_progress);
        View btnReUpload = fileStatusView.findViewById(R.id.part_re_upload);
        TextView tvProcess = fileStatusView.findViewById(R.id.tv_video_processing);
        TextView tvStatus = fileStatusView.findViewById(R.id.tv_video_status);
        TextView tvTip = fileStatusView.findViewById(R.id.tv_video_next_tip);
        final TextView tvUpload = fileStatusView.findViewById(R.id.tv_video_upload);
        ImageView statusIcon = fileStatusView.findViewById(R.id.icon_video_status);

        tvProcess.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.video_status_processing_later));

        tvUpload.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.video_up_load));
        tvUpload.setVisibility(showChangeButton ? View.VISIBLE : View.GONE);

        // 1: 已删除 2: 上传中 3: 上传失败 4: 转码失败
        switch (videoStatus) {
            // Statuses 1, 3 and 4 all hide the progress part and show the re-upload part,
            // differing only in message, tip and icon.
            case 1:
                tvStatus.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.video_state_delete));
                tvTip.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.please_re_upload_video));
                statusIcon.setBackgroundResource(R.drawable.icon_video_delete);

                switchVisibility(btnUpload, btnReUpload);
                break;
            case 4:
                tvStatus.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.transform_failure));
                tvTip.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.please_re_upload_or_replace_video));
                statusIcon.setBackgroundResource(R.drawable.icon_video_process);
                switchVisibility(btnUpload, btnReUpload);
                break;
            case 3:
                tvStatus.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.txt_video_upload_failed));
                tvTip.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.please_retry_upload_video_again));
                statusIcon.setBackgroundResource(R.drawable.icon_video_process);
                switchVisibility(btnUpload, btnReUpload);
                break;
            // Status 2 only swaps visibility the other way, leaving status, tip and icon as
            // inflated; any other code changes neither part.
            case 2:
                switchVisibility(btnReUpload, btnUpload);
                break;
            default:
                break;
        }

        // The listener receives the label's view id rather than the status, so callers tell
        // controls apart by id.
        tvUpload.setOnClickListener(view -> {
            if (listener != null) {
                listener.onUploadClick(tvUpload.getId());
            }
        });
    }

    /**
     * Does nothing without a player. The player is reset first, then the panel is inflated without
     * a parent, so layout attributes declared on its root are ignored.
     */
    public static void showStatusView(Context context, TinyPlayerView tinyPlayer, int status, boolean showChangeButton, final VideoStatusViews.OnUploadClickListener listener) {
        if (null != tinyPlayer) {
            tinyPlayer.restartPlayer();
            LayoutInflater inflater = LayoutInflater.from(context);
            View inflateRootView = inflater.inflate(R.layout.layout_video_status, null);
            if (null != inflateRootView) {
                bindStatusViews(inflateRootView, status, showChangeButton, listener);
                tinyPlayer.setExtraStatusView(inflateRootView);
            }
        }
    }

    /**
     * Receives the view id of the clicked control.
     */
    public interface OnUploadClickListener {
        void onUploadClick(int id);
    }
}
