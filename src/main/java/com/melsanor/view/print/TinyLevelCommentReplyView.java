/*
 * Renders a level comment reply as an off-screen card, saves it as a JPEG and hands the file path
 * to a callback. create builds the view, gives it a fixed 1080 by 810 pixel size and inserts it,
 * invisible, at the bottom of the activity's content frame so it can be laid out without being
 * seen. initView fills the card and starts the avatar load. When the avatar reports back,
 * onImageLoaded posts a ReplyCallbackRunnable that captures the view, writes the file, passes the
 * path to the callback and detaches the view. The capture therefore always waits on the avatar
 * load.
 */
package com.melsanor.view.print;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.util.NumberUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.model.LevelComment;
import com.melsanor.support.ui.SizeAdjustingTextView;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MediaPathUtils;

import app.callback3.ObjectCallback;

public class TinyLevelCommentReplyView extends LinearLayout {
    public Activity activity;
    public final LevelComment comment;
    public final ObjectCallback callback;

    public TinyLevelCommentReplyView(Activity activity, LevelComment comment, ObjectCallback callback) {
        super(activity);
        this.activity = activity;
        this.comment = comment;
        this.callback = callback;
        initView();
    }

    /**
     * Listener for the avatar load; its argument is ignored. Posting moves the capture to a later
     * pass of the UI thread's queue instead of running it inside the load callback.
     */
    public final void onImageLoaded(Object o) {
        if (null == callback) {
            return;
        }
        post(new ReplyCallbackRunnable(this));
    }

    public static TinyLevelCommentReplyView create(Activity activity, LevelComment comment, ObjectCallback callback) {
        TinyLevelCommentReplyView view = new TinyLevelCommentReplyView(activity, comment, callback);
        // 3:4
        final int wPx = 1080;
        // Height follows from the width: ceil(1080 * 0.75) = 810.
        int hPx = (int) (Math.ceil(wPx * 3.0F / 4));
        view.setLayoutParams(new FrameLayout.LayoutParams(wPx, hPx));
        view.setVisibility(INVISIBLE);
        FrameLayout group = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // Index 0 puts the card under the frame's other children. INVISIBLE hides it while it
        // still takes part in layout and measurement.
        group.addView(view, 0);
        return view;
    }

    private String getBitmapFileUrl() {
        String url = MediaPathUtils.newTinyImagePath(activity);
        return ImageUtil2.saveBitmapAsJpeg(url, captureView(this), 100);
    }

    /**
     * Re-measures with the current measured width as an upper bound and an open height. It then
     * lays the view out at the origin so it has real bounds before ImageUtil2 draws it to a
     * bitmap. The measure at the end of initView is what gives getMeasuredWidth a value here.
     */
    public Bitmap captureView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return ImageUtil2.measureAndCaptureView(view);
    }

    public final void initView() {
        final View content = LayoutInflater.from(activity).inflate(R.layout.inflater_tiny_comment_reply_view, null);
        TextView replyNickEndTv = content.findViewById(R.id.tiny_reply_card_tv);
        replyNickEndTv.setText(activity.getString(com.melsanor.i18n.R.string.tiny_reply_card_nick_end));

        TextView praiseTv = content.findViewById(R.id.tv_praise);
        AvatarCircleImageView ivAvatar = content.findViewById(R.id.photo);
        TextView tvNickname = content.findViewById(R.id.tv_name);
        SizeAdjustingTextView tvContent = content.findViewById(R.id.tv_content);
        // Size range for the auto-sizing body text: 87 down to 48, which is 29 and 16 multiplied
        // by three.
        tvContent.setMaxTextSize(29 * 3.0f);
        tvContent.setMinTextSize(16 * 3.0f);

        ImageView ivLogo = content.findViewById(R.id.iv_icon);
        ivLogo.setVisibility(VISIBLE);
        ivLogo.setImageResource(VersionTypeHelper.isCn() ? R.drawable.icon_tiny_logo : R.drawable.icon_share_logo);

        // With a null comment the inflated defaults stay and no avatar load starts, so
        // onImageLoaded is not reached from here.
        if (null != comment) {
            String nickname = comment.getUserName();
            if (!TextUtils.isEmpty(nickname)) {
                tvNickname.setText(nickname);
            }
            int praiseCount = NumberUtil.parseInt(comment.likenumber);
            // The praise line shows only above three likes. A likenumber of "4" shows it and
            // limits the body to 5 lines; "3" hides it and allows 6, so the body takes over the
            // freed line.
            boolean hasPraise = praiseCount > 3;
            praiseTv.setVisibility(hasPraise ? VISIBLE : GONE);
            if (hasPraise) {
                praiseTv.setText(activity.getString(com.melsanor.i18n.R.string.tiny_reply_card_praise, praiseCount));
            }
            int maxLine = hasPraise ? 5 : 6;
            tvContent.setMaxLines(maxLine);
            tvContent.setText(comment.getRecordReplyContent());
            int pid = NumberUtil.parseInt(comment.getStudentId());
            ivAvatar.setPositionAndAvatar(pid, comment.getImageUrl(), this::onImageLoaded);
        }

        final int wPx = 1080;
        int hPx = (int) (Math.ceil(wPx * 3.0F / 4));
        addView(content, new LayoutParams(wPx, hPx));

        // Unspecified specs let the card report its own size, so the view has a measured width
        // before any capture.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(w, h);
    }

    public static class ReplyCallbackRunnable implements Runnable {
        private final TinyLevelCommentReplyView owner;

        public ReplyCallbackRunnable(TinyLevelCommentReplyView owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // The view is captured and saved while it is still attached; it leaves the content
            // frame only after the callback returns.
            owner.callback.callback(owner.getBitmapFileUrl());
            FrameLayout group = owner.activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            group.removeView(owner);
        }
    }
}
