package com.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.view.text.config.Align;
import com.view.text.config.Type;

import app.tag.TagConfig;

/**
 * Stand-in for the text tag library's applier (com.view.text, not served; it sits here, not in stubs/, because
 * it takes the project's app.tag.TagConfig): puts a tag (a rounded text chip, or an
 * image) into a TextView's text at the config's position, with the config's margins.
 */
public final class TextTagUtil {

    private TextTagUtil() {
    }

    public static void applyTagConfig(TextView textView, TagConfig config) {
        CharSequence text = textView.getText() == null ? "" : textView.getText();
        int position = Math.max(0, Math.min(config.getPosition(), text.length()));
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.insert(position, "\uFFFC");
        builder.setSpan(new TagSpan(textView.getContext(), config), position, position + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /** Draws one tag in place of its placeholder character. */
    static final class TagSpan extends ReplacementSpan {
        private final TagConfig config;
        private final Drawable image;
        private final String label;
        private final RectF rect = new RectF();

        TagSpan(Context context, TagConfig config) {
            this.config = config;
            String t = config.getText();
            this.label = t == null || t.isEmpty() ? config.getLabel() : t;
            Drawable d = null;
            if (config.getType() != Type.TEXT) {
                if (config.getImageResource() != 0) {
                    d = ContextCompat.getDrawable(context, config.getImageResource());
                } else if (config.getBitmap() != null) {
                    d = new BitmapDrawable(context.getResources(), config.getBitmap());
                } else {
                    d = config.getBackground();
                }
            }
            this.image = d;
        }

        private float textSize(Paint paint) {
            return config.getTextSize() > 0 ? config.getTextSize() : paint.getTextSize();
        }

        private float contentWidth(Paint paint) {
            if (config.getType() != Type.TEXT) {
                return config.getImageWidth() > 0 ? config.getImageWidth() : (image == null ? 0 : image.getIntrinsicWidth());
            }
            Paint p = new Paint(paint);
            p.setTextSize(textSize(paint));
            return p.measureText(label) + config.getPaddingLeft() + config.getPaddingRight();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(config.getMarginLeft() + contentWidth(paint) + config.getMarginRight());
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            float left = x + config.getMarginLeft();
            float width = contentWidth(paint);
            if (config.getType() != Type.TEXT) {
                if (image == null) {
                    return;
                }
                int h = config.getImageHeight() > 0 ? config.getImageHeight() : image.getIntrinsicHeight();
                int imageTop = config.getAlign() == Align.CENTER ? top + (bottom - top - h) / 2
                        : config.getAlign() == Align.BASELINE ? y - h : bottom - h;
                image.setBounds((int) left, imageTop, (int) (left + width), imageTop + h);
                image.draw(canvas);
                return;
            }
            Paint p = new Paint(paint);
            p.setTextSize(textSize(paint));
            Paint.FontMetrics metrics = p.getFontMetrics();
            float textHeight = metrics.descent - metrics.ascent;
            float chipTop = top + (bottom - top - textHeight) / 2f;
            rect.set(left, chipTop, left + width, chipTop + textHeight);
            Integer bg = config.getBackgroundColor();
            if (bg != null) {
                p.setColor(bg);
                canvas.drawRoundRect(rect, config.getRadius(), config.getRadius(), p);
            } else if (config.getBackground() != null) {
                config.getBackground().setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                config.getBackground().draw(canvas);
            }
            Integer color = config.getTextColor();
            p.setColor(color != null ? color : paint.getColor());
            canvas.drawText(label, left + config.getPaddingLeft(), chipTop - metrics.ascent, p);
        }
    }
}
