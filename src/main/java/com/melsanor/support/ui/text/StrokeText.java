/*
 * A selectable chip: it inflates a layout containing a text view and sets a state-list background
 * built from the brand color and Grey2. setSelect flips the view's selected state so the
 * background changes, and at the same time switches the label between bold brand-colored and
 * regular Text2. The background is built once in the constructor, while the label color is read
 * from the theme on every setSelect call.
 */
package com.melsanor.support.ui.text;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;
import com.melsanor.view.ButtonDrawablesKt;

import themecolor.ThemeColorConfig;

public class StrokeText extends LinearLayout {

    /**
     * Found as R.id.text inside ui_stroke_text_layout; setText and setSelect both need it present.
     */
    public TextView textView;
    public boolean selected;


    public StrokeText(Context context) {
        this(context, null);
    }

    public StrokeText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public StrokeText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.ui_stroke_text_layout, this);
        setBackground(ButtonDrawablesKt.createStateDrawable(context, ThemeColorConfig.INSTANCE.getBrandNormalColor(context), ContextCompat.getColor(context, R.color.Grey2),4,2));
        textView = findViewById(R.id.text);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * setSelected drives the state drawable, and fake bold thickens the current typeface without
     * swapping it.
     */
    public void setSelect(boolean select) {
        selected = select;
        setSelected(select);

        TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(select);

        textView.setTextColor(select ? ThemeColorConfig.INSTANCE.getBrandNormalColor(getContext()) : getContext().getResources().getColor(R.color.Text2));
    }
}
