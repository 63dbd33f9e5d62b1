package com.melsanor.support.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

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
}
