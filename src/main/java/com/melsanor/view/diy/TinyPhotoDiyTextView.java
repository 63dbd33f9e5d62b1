/*
 * Renders a template image with overlaid text off-screen and hands the saved JPEG result to a
 * callback. create sizes the view to the screen width with a 4:3 height, hides it, and inserts it
 * at index 0 of the activity's content frame so it is laid out without being seen. initViews adds
 * a center-cropped background loaded from the template URL, and a text view placed by the
 * template's fractional geometry. Whether the background load succeeds or fails, dismiss posts a
 * task that captures the view, saves it, passes the result to the callback and detaches the view.
 */
package com.melsanor.view.diy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.PptTemplate;
import com.melsanor.support.ui.SizeAdjustingTextView;
import com.melsanor.util.PptTemplateManager;
import com.melsanor.util.FileUtil;
import com.melsanor.util.ImageUtil2;

import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;

import app.callback3.ObjectCallback;

import app.source.AuthGatewayFactory;

import app.util.screen.ScreenUtil;

/**
 * 生成小图
 */
public class TinyPhotoDiyTextView extends FrameLayout {
    public final String text;
    /**
     * 对齐方式 1左 2右 3中
     */
    public final int style;
    /**
     * 是否按左对齐
     */
    public final int isLeftAligned;
    /**
     * 最大行数
     */
    public final int maxLines;
    /**
     * Supplies the background URL, the text colors and sizes, and the text box geometry as
     * fraction strings of the view's width and height.
     */
    public final PptTemplate template;
    /**
     * Receives the saved capture result from dismiss; when null, dismiss returns at once, so no
     * capture is made and the view stays in the content frame.
     */
    public final ObjectCallback callback;
    public Activity activity;

    /**
     * Fields are assigned before initViews because it reads activity, template, text, style,
     * isLeftAligned and maxLines; the background load starts as soon as the view is built.
     */
    public TinyPhotoDiyTextView(Activity activity, PptTemplate template, String text, int style,
            int isLeftAligned, int maxLines, ObjectCallback callback) {
        super(activity);
        this.activity = activity;
        this.template = template;
        this.text = text;
        this.style = style;
        this.isLeftAligned = isLeftAligned;
        this.maxLines = maxLines;
        this.callback = callback;
        initViews();
    }

    /**
     * 生成小图
     */
    public static TinyPhotoDiyTextView create(Activity activity, PptTemplate template,
            String text, int style, int isLeftAligned, int maxLines, ObjectCallback callback) {
        TinyPhotoDiyTextView wrapper = new TinyPhotoDiyTextView(activity, template, text,
                style, isLeftAligned, maxLines, callback);
        int width = ScreenUtil.getScreenWidth(activity);
        // Height is three quarters of the width rounded up; for example, 1080 gives
        // ceil(810.0)=810 and 1081 gives ceil(810.75)=811.
        int height = (int) Math.ceil(width * 3f / 4);
        LayoutParams layoutParams = new LayoutParams(width, height);
        wrapper.setLayoutParams(layoutParams);
        // INVISIBLE, unlike GONE, still takes part in measure and layout, so the view gets real
        // bounds while not being shown; index 0 puts it beneath the frame's existing children.
        wrapper.setVisibility(INVISIBLE);
        ((FrameLayout) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT))
                .addView(wrapper, 0);
        return wrapper;
    }

    /**
     * Captures this whole view, writes it as a JPEG at quality 100 to a fresh path from FileUtil,
     * and returns whatever saveBitmapAsJpeg returns, which is what the callback receives.
     */
    private String getBitmapFileUrl() {
        String filePath = FileUtil.newTinyImagePath(activity);
        return ImageUtil2.saveBitmapAsJpeg(filePath, captureBitmap(this), 100);
    }

    /**
     * 按照实际宽度截图
     */
    public Bitmap captureBitmap(View root) {
        // Width is capped at the last measured width while height is left unconstrained, so the
        // capture's height follows what the children need rather than the layout params.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(root.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        root.measure(widthSpec, heightSpec);
        // 模拟显示
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return ImageUtil2.measureAndCaptureView(root);
    }

    public final void initViews() {
        // Recomputed rather than read from layout params, because create sets those only after the
        // constructor has run.
        int width = ScreenUtil.getScreenWidth(activity);
        int height = (int) Math.ceil(width * 3f / 4);
        // The minimum size keeps measure(0, 0) at the end of this method, and the later capture,
        // at least screen-sized even when the children need less.
        setMinimumWidth(width);
        setMinimumHeight(height);
        // 背景
        ImageView mBgIv = new ImageView(activity);
        mBgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mBgIv, layoutParams);
        // Both listener outcomes call dismiss and return false, so the capture is triggered once
        // the background either arrives or fails; handleDrawable ignores the drawable itself.
        AuthGatewayFactory.getInstance().load(new ImageLoadRequestBuilder()
                .setContext(getContext()).setUrl(template.url)
                .setTarget(mBgIv).setListener(new LoadListener() {
                            @Override
                            public boolean onSuccess(Object resource, String model) {
                                return handleDrawable((Drawable) resource, model);
                            }

                            @Override
                            public boolean onFailed(Exception e, String model) {
                                dismiss();
                                return false;
                            }

                            public boolean handleDrawable(Drawable resource, String model) {
                                dismiss();
                                return false;
                            }
                        }));
        // 文字
        SizeAdjustingTextView mTextView = new SizeAdjustingTextView(activity);
        // This centering is the fallback: it stays only when isLeftAligned is 0 and style is
        // outside 1 to 3.
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setFocusable(false);
        // Color.parseColor below throws IllegalArgumentException for a string it cannot parse, so
        // an invalid template color makes construction fail.
        mTextView.setBackground(null);
        //设置文字颜色
        mTextView.setTextColor(Color.parseColor(template.textColor));
        //设置hint文字颜色
        mTextView.setHintTextColor(Color.parseColor(template.hintTextColor));
        //设置文字大小
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PptTemplateManager.toPixels(template.biggestTextSize));
        // The starting size equals the maximum; both bounds come from the template through
        // PptTemplateManager.toPixels.
        mTextView.setMaxTextSize(PptTemplateManager.toPixels(template.biggestTextSize));
        mTextView.setMinTextSize(PptTemplateManager.toPixels(template.minTextSize));
        // The hint shows when text is null or empty, because setText is skipped for those values.
        mTextView.setHint(activity.getString(R.string.edit_text));
        mTextView.setPaddingRelative(0, 0, 0, 0);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setMaxLines(maxLines);
        // 对齐
        if (isLeftAligned == 0) {
            // Reached only when isLeftAligned is 0: 1 aligns to start, 2 to end and 3 centers,
            // each centered vertically.
            switch (style) {
                case 1:
                    mTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    break;
                case 2:
                    mTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    break;
                case 3:
                    mTextView.setGravity(Gravity.CENTER);
                    break;
                default:
                    break;
            }
        } else {
            // Any nonzero isLeftAligned lands here, whatever style is.
            mTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }
        // 位置
        layoutParams = new LayoutParams(0, 0);
        // Each fraction is scaled by the view size and rounded to the nearest pixel by adding 0.5
        // before truncating; for example, inputWidth 0.5 at width 1080 gives 540, and inputY 0.2
        // at height 810 gives 162.5, which truncates to 162.
        layoutParams.width = (int) (NumberUtil.parseFloat(template.inputWidth) * width + 0.5);
        layoutParams.height = (int) (NumberUtil.parseFloat(template.inputHeight) * height + 0.5);
        // This is a start margin rather than a left margin, so in right-to-left layouts inputX is
        // counted from the right edge.
        layoutParams.setMarginStart((int) (NumberUtil.parseFloat(template.inputX) * width + 0.5));
        layoutParams.topMargin = (int) (NumberUtil.parseFloat(template.inputY) * height + 0.5);
        mTextView.setLayoutParams(layoutParams);
        addView(mTextView);
        // With clipping off, a text box whose margin plus size exceeds the frame can still draw
        // past the frame's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        // Both specs of 0 mean UNSPECIFIED with size 0, which yields a measured width that
        // captureBitmap later uses as its AT_MOST bound, even before any parent layout.
        measure(0, 0);
    }

    /**
     * 回调截图结果并关闭展示
     */
    public final void dismiss() {
        // With no callback nothing is posted, so no capture happens and the view is never removed.
        if (callback == null) {
            return;
        }
        // Posting defers the work to a later message on the UI thread, after the load listener has
        // returned; the callback gets the result before the view is detached.
        post(new Runnable() {
            @Override
            public void run() {
                callback.callback(getBitmapFileUrl());
                ((FrameLayout) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT))
                        .removeView(TinyPhotoDiyTextView.this);
            }
        });
    }
}
