/*
 * A display-only counterpart of the edit card: a background image plus a centred, non-focusable
 * text view placed at the template's fractional rectangle on a 4:3 card. setPptTemplate loads the
 * image and applies the template's colours, its biggest text size and a hint. It then places the
 * text view at once if the card is already measured. Otherwise onMeasure places it on the next
 * pass using the stored template. Placement uses the same fraction-times-size rounding as
 * TinyPhotoDiyEditView.
 */
package com.melsanor.view.diy;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.PptTemplate;
import com.melsanor.support.ui.SizeAdjustingTextView;
import com.melsanor.util.PptTemplateManager;

import app.source.AuthGatewayFactory;

/**
 * 模板预览--背景图片和文字
 */
public class TinyPhotoDiyMouldView extends FrameLayout {
    public ImageView backgroundImage;
    public SizeAdjustingTextView textView;
    public LayoutParams layoutParams;
    /**
     * Set by setPptTemplate; onMeasure positions the text view only once this is non-null.
     */
    public PptTemplate pptTemplate;

    public TinyPhotoDiyMouldView(Context context) {
        super(context);
        init(context);
    }

    public TinyPhotoDiyMouldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TinyPhotoDiyMouldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(backgroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        textView = new SizeAdjustingTextView(context);
        textView.setGravity(Gravity.CENTER);
        // Not focusable, so it shows the template's look without taking input.
        textView.setFocusable(false);
        textView.setBackground(null);
        this.addView(textView);
        layoutParams = new LayoutParams(0, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height comes from the width alone; the height spec is ignored.
        int height = (int) Math.ceil(3.0F * width / 4.0F);
        setMeasuredDimension(width, height);
        if (pptTemplate != null) {
            layoutParams.width = (int) (NumberUtil.parseFloat(pptTemplate.inputWidth) * width + 0.5);
            layoutParams.height = (int) (NumberUtil.parseFloat(pptTemplate.inputHeight) * height + 0.5);
            layoutParams.setMarginStart((int) (NumberUtil.parseFloat(pptTemplate.inputX) * width + 0.5));
            layoutParams.topMargin = (int) (NumberUtil.parseFloat(pptTemplate.inputY) * height + 0.5);
            textView.setLayoutParams(layoutParams);
        }
    }

    public void setPptTemplate(PptTemplate template) {
        if (template != null) {
            pptTemplate = template;

            // 加载背景图片
            AuthGatewayFactory.create().loadImage(getContext(), template.url, backgroundImage);
            // 设置字体颜色 --文字大小
            textView.setTextColor(Color.parseColor(template.textColor));
            textView.setHintTextColor(Color.parseColor(template.hintTextColor));
            // The biggest size is used directly as the text size; no minimum is set here.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PptTemplateManager.toPixels(template.biggestTextSize));
            // The hint string comes from the top context rather than from this view's context.
            textView.setHint(XApplication.getTopContext().getString(R.string.edit_text));

            // 重设位置
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Zero before the first measure; onMeasure then does this placement.
            if (width > 0 && height > 0) {
                layoutParams.width = (int) (NumberUtil.parseFloat(template.inputWidth) * width + 0.5);
                layoutParams.height = (int) (NumberUtil.parseFloat(template.inputHeight) * height + 0.5);
                layoutParams.setMarginStart((int) (NumberUtil.parseFloat(template.inputX) * width + 0.5));
                layoutParams.topMargin = (int) (NumberUtil.parseFloat(template.inputY) * height + 0.5);
                textView.setLayoutParams(layoutParams);
            }
        }
    }
}
