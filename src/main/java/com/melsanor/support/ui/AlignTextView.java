/*
 * Text view that draws its text justified by hand instead of letting the layout draw it. For plain
 * String text, onDraw walks the layout's lines and has drawJustifiedLine spread each line's
 * characters across the available width. Lines that end in a newline, and the last line, stay
 * left-aligned. A boolean attribute, read once in the constructor, also justifies a text that fits
 * on one line. Because characters go straight onto the canvas with getPaint, that override and the
 * setTextColor overrides keep the paint colour equal to the current text colour; other text types
 * fall back to normal drawing.
 */
package com.melsanor.support.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AlignTextView extends AppCompatTextView {
    public boolean alignOnlyOneLine;

    /**
     * The TypedArray is recycled in finally, so it is returned even if reading the attribute
     * throws.
     */
    private void readAttributes (Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        try {
            alignOnlyOneLine = ta.getBoolean(R.styleable.AlignTextView_alignOnlyOneLine, false);
        } finally {
            ta.recycle();
        }
    }

    public final void drawJustifiedLine(Canvas canvas, String text, float baseline, float textWidth) {
        if (text.length() < 1) {
            return;
        }

        float start = getPaddingStart();
        // A trailing newline marks the end of a paragraph, and such a line is drawn without extra
        // spacing.
        boolean isLastLineInParagraph = text.charAt(text.length() - 1) == '\n';
        // This is the number of gaps between characters, one less than the character count.
        int lengthOfIncludingSpaces = text.length() - 1;

        // With zero gaps (a one-character line) the division below would be by zero, so that case
        // is also drawn plainly.
        if (!isLastLineInParagraph && lengthOfIncludingSpaces != 0) {
            // The spare width is shared equally among the gaps. For example, a measured width of
            // 300, padding of 10 and 10, a text width of 200 and 5 characters give (300 - 200 -
            // 20) / 4 = 20 px after each character.
            float interval = (getMeasuredWidth() - textWidth - getPaddingStart() - getPaddingEnd()) / (float) lengthOfIncludingSpaces;
            for (int i = 0; i < text.length(); ++i) {
                String c = String.valueOf(text.charAt(i));
                float cw = Layout.getDesiredWidth(c, getPaint());
                canvas.drawText(c, start, baseline, getPaint());
                start += cw + interval;
            }
        } else {
            canvas.drawText(text, start, baseline, getPaint());
        }
    }

    /**
     * postInvalidate lets this repaint request come from a thread other than the UI thread.
     */
    public final void syncPaintColor() {
        super.getPaint().setColor(getCurrentTextColor());
        this.postInvalidate();
    }

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * The colour is set on every call because onDraw and drawJustifiedLine draw with this paint
     * directly.
     */
    @Override
    public TextPaint getPaint() {
        TextPaint paint = super.getPaint();
        paint.setColor(getCurrentTextColor());
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        CharSequence text = this.getText();
        // Spanned and other non-String text is drawn normally, since the code below relies on
        // String substring indices.
        if (!(text instanceof String)) {
            super.onDraw(canvas);
            return;
        }

        Layout layout = getLayout();
        if (layout != null) {
            for (int i = 0; i < layout.getLineCount(); i++) {
                // Layout baselines are measured from the top of the layout, so the top padding is
                // added to place them in view coordinates.
                float baseline = layout.getLineBaseline(i) + getPaddingTop();
                int start = layout.getLineStart(i);
                int end = layout.getLineEnd(i);

                String line = ((String) text).substring(start, end);
                float width = Layout.getDesiredWidth((String) text, start, end, getPaint());

                // A single line is also the last line, so without the flag it would reach the
                // plain branch below.
                if (alignOnlyOneLine && layout.getLineCount() == 1) {
                    drawJustifiedLine(canvas, line, baseline, width);
                } else if (i != layout.getLineCount() - 1) {
                    drawJustifiedLine(canvas, line, baseline, width);
                } else {
                    // The last line is taken from its start to the end of the text and drawn
                    // unjustified, and the loop stops there.
                    line = ((String) text).substring(start);
                    canvas.drawText(line, getPaddingStart(), baseline, getPaint());
                    break;
                }
            }
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        syncPaintColor();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        syncPaintColor();
    }
}
