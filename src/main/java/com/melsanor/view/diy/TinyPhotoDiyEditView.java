/*
 * An editable card: a centre-cropped background image with a TinyDiyEditLayout placed over it at a
 * template's fractional rectangle. The card's height is forced to three quarters of its width. The
 * text box's size and start and top margins are those fractions times the card's size. They are
 * computed in onMeasure, and also in setPptTemplate when the card is already measured. Content,
 * alignment and list format calls pass through to the edit layout. showPreview hands the current
 * state and the template to TinyPhotoDiyTextView.create.
 */
package com.melsanor.view.diy;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.callback3.ObjectCallback;
import com.library.util.NumberUtil;
import com.melsanor.model.PptTemplate;

import app.source.AuthGatewayFactory;

public class TinyPhotoDiyEditView extends FrameLayout {
    public ImageView backgroundImage;
    public TinyDiyEditLayout editLayout;
    /**
     * One params object, reused for every placement of editLayout.
     */
    public LayoutParams layoutParams;
    /**
     * Null until setPptTemplate; while null, onMeasure leaves editLayout where it was.
     */
    public PptTemplate pptTemplate;

    public TinyPhotoDiyEditView(Context context) {
        super(context);
        init(context);
    }

    public TinyPhotoDiyEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TinyPhotoDiyEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(backgroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editLayout = new TinyDiyEditLayout(context);
        // Added without params here; its real placement comes from layoutParams once a template is
        // known.
        this.addView(editLayout);

        layoutParams = new LayoutParams(0, 0);
    }

    public void showPreview(ObjectCallback callback) {
        // Casts the context to Activity, so the view must be created with one.
        TinyPhotoDiyTextView.create((Activity) getContext(), pptTemplate, getContent()
                , getHorizontalAlign(), getListFormat(), editLayout.getMaxUnScrollLines(), new ObjectCallback() {
                    @Override
                    public void callback(Object obj) {
                        // Forwards the result only when the caller gave a callback.
                        if (null != callback) {
                            callback.callback(obj);
                        }
                    }
                });
    }

    /**
     * 切换水平对齐方式
     */
    public boolean setHorizontalAlign(int alignType) {
        return editLayout != null && editLayout.setHorizontalAlign(alignType);
    }

    public void applyListFormat(int listType, boolean needRewrite) {
        if (editLayout != null) {
            editLayout.updateListFormat(listType, needRewrite);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // 4:3 ratio rounded up: width 801 gives ceil(600.75) = 601.
        int height = (int) Math.ceil(3.0F * width / 4.0F);
        setMeasuredDimension(width, height);
        if (pptTemplate != null) {
            // Each fraction is multiplied by the size and rounded with +0.5: for width 800, an
            // inputWidth parsing to 0.5 gives 400, and an inputX of 0.1 gives a start margin of
            // 80.
            layoutParams.width = (int) (NumberUtil.parseFloat(pptTemplate.inputWidth) * width + 0.5);
            layoutParams.height = (int) (NumberUtil.parseFloat(pptTemplate.inputHeight) * height + 0.5);
            layoutParams.setMarginStart((int) (NumberUtil.parseFloat(pptTemplate.inputX) * width + 0.5));
            layoutParams.topMargin = (int) (NumberUtil.parseFloat(pptTemplate.inputY) * height + 0.5);
            editLayout.setLayoutParams(layoutParams);
        }
    }

    public String getContent() {
        return editLayout == null ? "" : editLayout.getContent();
    }

    public int getHorizontalAlign() {
        // 3 is the centre alignment value used by updateGravity.
        return editLayout == null ? 3 : editLayout.getHorizontalAlign();
    }

    public int getListFormat() {
        return editLayout == null ? 0 : editLayout.getListFormat();
    }

    public void setContent(String text) {
        if (editLayout != null) {
            editLayout.setContent(text);
        }
    }

    public void setListFormat(int listFormat) {
        if (editLayout != null) {
            editLayout.setListFormat(listFormat);
        }
    }

    public void setPptTemplate(PptTemplate template) {
        if (template != null) {
            pptTemplate = template;

            // 加载背景图片
            AuthGatewayFactory.create().loadImage(getContext(), template.url, backgroundImage);
            // 设置模板
            editLayout.setPptTemplate(template);

            // 重设位置
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Before the first measure the sizes are 0, so placement waits for onMeasure, which
            // reads pptTemplate.
            if (width > 0 && height > 0) {
                layoutParams.width = (int) (NumberUtil.parseFloat(template.inputWidth) * width + 0.5);
                layoutParams.height = (int) (NumberUtil.parseFloat(template.inputHeight) * height + 0.5);
                layoutParams.setMarginStart((int) (NumberUtil.parseFloat(template.inputX) * width + 0.5));
                layoutParams.topMargin = (int) (NumberUtil.parseFloat(template.inputY) * height + 0.5);
                editLayout.setLayoutParams(layoutParams);
            }
        }
    }
}
