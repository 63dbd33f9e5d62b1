/*
 * An edit text that takes its colors, cursor and font size from the shared input-box style in
 * DynamicThemeStore, applied in every constructor. applyStyle is public and takes the style as a
 * parameter, so a caller can apply a different style later. A null style changes nothing and keeps
 * the current look.
 */
package com.melsanor.support.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.melsanor.support.ui.dynamic.model.UMUInputBoxStyle;

import app.theme.DynamicThemeStore;
import app.theme.ColorStyleUtil;

import app.dialog3.CursorDrawables;

import app.util.screen.DensityUtils;

/**
 * 基础样式一致的输入框
 */
public class UMUEditText extends AppCompatEditText {

    public UMUEditText(Context context) {
        super(context);
        applyStyle(DynamicThemeStore.getInputBoxStyle());
    }

    public UMUEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(DynamicThemeStore.getInputBoxStyle());
    }

    public UMUEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(DynamicThemeStore.getInputBoxStyle());
    }

    /**
     * Each value is applied only when style is non-null; fontSize is read as sp through the
     * single-argument setTextSize.
     */
    public void applyStyle(UMUInputBoxStyle style) {
        if (style == null) {
            return;
        }
        setTextColor(ColorStyleUtil.parseColor(style.textColor));
        setHintTextColor(ColorStyleUtil.parseColor(style.placeholderTextColor));

        // The custom cursor is set only on API 29 and above, where setTextCursorDrawable exists;
        // it is 1dp by 18dp in the tint color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setTextCursorDrawable(CursorDrawables.create(0, ColorStyleUtil.parseColor(style.tintColor), dpToPx(getContext(), 1), dpToPx(getContext(), 18)));
        }

        setTextSize(style.fontSize);
    }

    /**
     * Converts dp to pixels for the given context through DensityUtils.
     */
    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
