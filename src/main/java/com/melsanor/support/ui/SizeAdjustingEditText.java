package com.melsanor.support.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 多行输入框：文本超出可见行数时通知监听者（用于提示高亮）。
 */
public class SizeAdjustingEditText extends AppCompatEditText {

    public interface OnTextOverflowListener {
        /** True when the text needs more lines than fit the box, false when it fits again. */
        void onHighlightChanged(boolean isHighlighted);
    }

    private OnTextOverflowListener overflowListener;
    private float maxTextSize;
    private float minTextSize;

    public SizeAdjustingEditText(Context context) {
        super(context);
    }

    public SizeAdjustingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeAdjustingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextOverflowListener(OnTextOverflowListener listener) {
        this.overflowListener = listener;
    }

    /** Lines that fit the view's height without scrolling. */
    public int getMaxUnScrollLines() {
        int lineHeight = getLineHeight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        return lineHeight <= 0 ? 0 : Math.max(1, height / lineHeight);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        post(this::checkOverflow);
    }

    private void checkOverflow() {
        Layout layout = getLayout();
        if (overflowListener == null || layout == null || getHeight() == 0) {
            return;
        }
        overflowListener.onHighlightChanged(layout.getLineCount() > getMaxUnScrollLines());
    }

    /** The text size (px) that resizeText starts from. */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /** The smallest text size (px) that resizeText goes down to. */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * Sets the largest text size from the maximum down to the minimum, in 1 px steps, at which the
     * text fits the box's height; the minimum when none fits. Without a measured size or a maximum
     * nothing changes.
     */
    public void resizeText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (maxTextSize <= 0 || width <= 0 || height <= 0) {
            return;
        }
        CharSequence text = getText() == null ? "" : getText();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        while (size > minTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();
            if (layout.getHeight() <= height) {
                break;
            }
            size -= 1;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
    }
}
