/*
 * An autocomplete text field that, in every constructor, reads the shared input-box style from
 * DynamicThemeStore and applies its text color, hint color, cursor and font size. When no style is
 * stored, the XML or default attributes stay as they are.
 */
package com.melsanor.support.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.melsanor.support.ui.dynamic.model.UMUInputBoxStyle;

import app.theme.DynamicThemeStore;
import app.theme.ColorStyleUtil;

import app.dialog3.CursorDrawables;

import app.util.screen.DensityUtils;

public class UMUAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public UMUAutoCompleteTextView(Context context) {
        super(context);
        applyStyle();
    }

    private void applyStyle() {
        UMUInputBoxStyle style = DynamicThemeStore.getInputBoxStyle();
        if (style == null) {
            return;
        }
        setTextColor(ColorStyleUtil.parseColor(style.textColor));
        setHintTextColor(ColorStyleUtil.parseColor(style.placeholderTextColor));

        // setTextCursorDrawable exists only from API 29 (Q); older devices keep the default
        // cursor. The cursor here is 1dp wide and 18dp tall in the style's tint color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setTextCursorDrawable(CursorDrawables.create(0, ColorStyleUtil.parseColor(style.tintColor), DensityUtils.dpToPx(getContext(), 1), DensityUtils.dpToPx(getContext(), 18)));
        }
        // The single-argument setTextSize reads fontSize as sp. Since this runs after super, it
        // overrides any textSize set in XML.
        setTextSize(style.fontSize);

    }

    public UMUAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public UMUAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }
}
