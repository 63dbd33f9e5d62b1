package com.melsanor.support.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行文本：宽度放不下时字号在 maxTextSize 与 minTextSize（px）之间自动缩小。
 */
public class SizeAdjustingTextView extends AppCompatTextView {

    private float minTextSize;
    private float maxTextSize;

    public SizeAdjustingTextView(Context context) {
        this(context, null);
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        minTextSize = maxTextSize;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SizeAdjustingTextView);
            maxTextSize = a.getDimension(R.styleable.SizeAdjustingTextView_maxTextSize, maxTextSize);
            minTextSize = a.getDimension(R.styleable.SizeAdjustingTextView_minTextSize, Math.min(minTextSize, maxTextSize));
            a.recycle();
        }
    }

    public void setMinTextSize(float px) {
        minTextSize = px;
        requestLayout();
    }

    public void setMaxTextSize(float px) {
        maxTextSize = px;
        requestLayout();
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            fitText(width - getCompoundPaddingLeft() - getCompoundPaddingRight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The largest size from max down to min (1 px steps) at which the text fits the width. */
    private void fitText(int available) {
        CharSequence text = getText();
        if (text == null || available <= 0 || maxTextSize <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > minTextSize && paint.measureText(text, 0, text.length()) > available) {
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
