/*
 * A NumberPicker that changes its selection divider colour through reflection, and gives any
 * EditText added to it a text size of 18 and the Text1 colour. Each constructor runs the same
 * setup after the picker's own setup.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.melsanor.support.ui.R;

import java.lang.reflect.Field;

public class INumberPicker extends NumberPicker {
    public INumberPicker(Context context) {
        super(context);
        initPicker(context);
    }

    public INumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPicker(context);
    }

    public INumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPicker(context);
    }

    public final void initPicker(Context context) {
        // Makes the picker's first child not focusable.
        getChildAt(0).setFocusable(false);
        try {
            // 通过反射修改分割线颜色
            Class<?> type = NumberPicker.class;
            // Reads the private mSelectionDivider field by name and swaps in a SubColor
            // ColorDrawable.
            Field field = type.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            Drawable drawable = new ColorDrawable(getResources().getColor(R.color.SubColor));
            field.set(this, drawable);
        } catch (Exception e) {
            // If the field is missing or cannot be set, the error is printed and the picker keeps
            // its default divider.
            e.printStackTrace();
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index,
                        android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    public void styleEditText(View child) {
        if (child instanceof EditText) {
            EditText text = (EditText) child;
            // The int is treated as scaled pixels (sp), the default unit for setTextSize.
            text.setTextSize(18);
            text.setTextColor(getResources().getColor(R.color.Text1));
        }
    }
}
