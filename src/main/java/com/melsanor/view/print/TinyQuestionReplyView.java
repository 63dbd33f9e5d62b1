/*
 * Renders a question into an off-screen view, saves it as a JPEG and passes the file path to the
 * callback. create inserts the view invisibly at the bottom of the activity's content frame.
 * initView hands the layout to QuestionViewHelper; once that helper reports completion, it appends
 * a logo, posts the capture and then removes the view. Unlike the comment card, the size is not
 * fixed: it comes from the loaded content, with the screen width as a minimum.
 */
package com.melsanor.view.print;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.model.QuestionData;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MediaPathUtils;

import app.callback3.ObjectCallback;

import app.util.screen.ScreenUtil;

import question.ui.QuestionViewHelper;

public class TinyQuestionReplyView extends LinearLayout {
    public final Activity activity;
    public final int index;
    public final String label;
    public final boolean showLogo;
    public final QuestionData questionData;
    public final ObjectCallback callback;

    public TinyQuestionReplyView(Activity activity, int index, String label, boolean showLogo, QuestionData questionData, ObjectCallback callback) {
        super(activity);
        this.activity = activity;
        this.index = index;
        this.label = label;
        this.showLogo = showLogo;
        this.questionData = questionData;
        this.callback = callback;
        initView();
    }

    public static TinyQuestionReplyView create(Activity activity, int index, String label, boolean showLogo, QuestionData questionData, ObjectCallback callback) {
        TinyQuestionReplyView view = new TinyQuestionReplyView(activity, index, label, showLogo, questionData, callback);
        view.setVisibility(INVISIBLE);
        FrameLayout group = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        group.addView(view, 0);
        return view;
    }

    public final void initView() {
        // If the question data, question info, dom type or callback is missing, the view stays
        // empty and no capture is posted, so the caller receives no callback.
        if (null == questionData || null == questionData.questionInfo ||
                null == questionData.questionInfo.domType || null == callback) {
            return;
        }
        setMinimumWidth(ScreenUtil.getScreenWidth(activity));
        setOrientation(VERTICAL);
        QuestionViewHelper.loadQuestionViews(activity, questionData, this,
                ScreenUtil.getScreenWidth(activity) * 4, index, label, showLogo, new ObjectCallback() {
            @Override
            public void callback(Object o) {
                // Inflated against this view for its layout params but not attached. It is then
                // added last, so the logo sits below the question content in the vertical stack,
                // whatever showLogo is.
                View logoView = LayoutInflater.from(activity).inflate(R.layout.include_preview_logo, TinyQuestionReplyView.this, false);
                ImageView ivLogo = logoView.findViewById(R.id.iv_logo);
                ivLogo.setImageResource(VersionTypeHelper.isCn() ? R.drawable.icon_tiny_logo : R.drawable.icon_share_logo);
                addView(logoView);
                // measure(0, 0) passes unspecified specs for both sides. The measured width that
                // getViewBitmap later uses as its bound therefore covers the full content, logo
                // included.
                measure(0, 0);
                // Deferred so the capture runs after the newly added logo has been through a pass
                // of the UI queue. The view is removed only after the callback returns.
                post(() -> {
                    callback.callback(getBitmapFileUrl());
                    FrameLayout group = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                    group.removeView(TinyQuestionReplyView.this);
                });
            }
        });
    }

    public Bitmap getViewBitmap() {
        // The measured width is the upper bound and the height is open. Laying out at the origin
        // gives the view bounds for ImageUtil2 to draw.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        return ImageUtil2.measureAndCaptureView(this);
    }

    private String getBitmapFileUrl() {
        String url = MediaPathUtils.newTinyImagePath(activity);
        return ImageUtil2.saveBitmapAsJpeg(url, getViewBitmap(), 100);
    }
}
