/*
 * A TextView that colors one range of its text and can make that range clickable, handling the
 * touch itself instead of using a movement method. Every constructor runs through the
 * three-argument one, which makes the highlight transparent. setColoredText replaces the whole
 * text each call, so only one styled range exists at a time. onTouchEvent maps a touch to a
 * character offset, selects the span on touch down, and fires its onClick on touch up.
 */
package com.melsanor.support.ui.text;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

/**
 * RichTextView类用于显示带有不同颜色文字和可点击文字的TextView
 */
public class RichTextView extends AppCompatTextView {

    public RichTextView(Context context) {
        this(context,null);
    }

    public RichTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RichTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTransparentHighlight();
    }

    /**
     * The transparent highlight keeps the selection that onTouchEvent sets on ACTION_DOWN from
     * showing as a colored block.
     */
    public final void setTransparentHighlight(){
        setHighlightColor(ContextCompat.getColor(getContext(), R.color.Transparent));
    }

    public void setClickSpanListener(@Nullable ClickSpanListener clickSpanListener){

    }

    /**
     * 设置文字颜色和点击效果
     * @param text 要设置的文本内容
     * @param startPos 要设置颜色的起始位置
     * @param endPos 要设置颜色的结束位置
     * @param color 要设置的颜色，使用R.color中的颜色值
     * @param clickable 文字是否可点击
     */
    public void setColoredText(String text, int startPos, int endPos, int color, boolean clickable) {
        // color is a color resource id, resolved through ContextCompat, not an ARGB value.
        // startPos and endPos must lie within text, or setSpan throws. With EXCLUSIVE_INCLUSIVE,
        // text inserted at endPos joins the range.
        final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), color)), startPos, endPos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        if (clickable) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 处理文字点击事件
                    final ClickSpanListener clickSpanListener = getClickSpanListener(RichTextView.this);
                }

                // Because super is not called, ClickableSpan never applies its link color, so the
                // ForegroundColorSpan color stays visible.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); // 不显示下划线
                }
            }, startPos, endPos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        setText(ssb);
    }

    public static ClickSpanListener getClickSpanListener(RichTextView typeTextView) {
        return null;
    }

    /**
     * 保证TextView的可点击事件可以触发。
     * @param event 触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up events are handled; every other action falls through to return false.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            CharSequence text = getText();
            if (text instanceof Spannable) {
                Spannable spannable = (Spannable) text;
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates. For example, a touch at x=120
                // with 16px total left padding and scrollX 0 becomes x=104 inside the text layout.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length query returns spans covering that offset; if several match, only
                // the first one is used.
                ClickableSpan[] clickableSpan = spannable.getSpans(off, off, ClickableSpan.class);
                if (clickableSpan.length != 0) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        clickableSpan[0].onClick(this);
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(spannable,spannable.getSpanStart(clickableSpan[0]),spannable.getSpanEnd(clickableSpan[0]));
                    }
                    // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP
                    // that fires the click.
                    return true;
                }
            }
        }

        return false;
    }

    public interface ClickSpanListener{

    }
}
