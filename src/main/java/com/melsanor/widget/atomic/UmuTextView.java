/*
 * Text view that, on API 28+, applies a textFontWeight value read from the style set on the view
 * in XML. Each constructor that receives attrs calls applyFontWeight after the superclass setup.
 * applyFontWeight takes the style id from the attributes, resolves the style's entry name, and
 * asks ButtonLogger for that style's attribute list. The weight is applied only if textFontWeight
 * is in that list and the style sets a value. Below API 28, or with no attrs, the view behaves
 * like AppCompatTextView.
 */
package com.melsanor.widget.atomic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import typography.ButtonLogger;

/**
 * 对文本进行额外的管理
 */
public class UmuTextView extends AppCompatTextView {

    public UmuTextView(@NonNull Context context) {
        super(context);
    }

    public UmuTextView(@NonNull Context context, @Nullable AttributeSet attrs) throws IllegalAccessException {
        super(context, attrs);

        if (attrs != null) {
            applyFontWeight(context, attrs);
        }
    }

    public UmuTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) throws IllegalAccessException {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            applyFontWeight(context, attrs);
        }
    }

    /**
     * 应用 textFontWeight 字段，注意是和  style 一起使用的
     */
    public final void applyFontWeight(@NonNull Context context, @NonNull AttributeSet attrs) throws IllegalAccessException {
        // Typeface.create with a weight argument exists only from API 28, so older versions skip
        // the weight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ButtonLogger logger = ButtonLogger.INSTANCE;
            Integer styleId = logger.findStyleResId(attrs);
            if (styleId != null) {
                String styleName = context.getResources().getResourceEntryName(styleId);
                int[] attributes = logger.getFontWeightAttrs(styleName);

                if (attributes != null) {
                    for (int attribute : attributes) {
                        if (attribute == android.R.attr.textFontWeight) {
                            TypedArray typedArray = context.obtainStyledAttributes(styleId, new int[]{attribute});
                            // The default of -1 marks "not set in the style". A set value such as
                            // 500 replaces the current typeface with a non-italic weight-500
                            // version of it.
                            int weight = typedArray.getInteger(0, -1);
                            if (weight != -1) {
                                Typeface typeface = Typeface.create(getTypeface(), weight, false);
                                setTypeface(typeface);
                            }
                            // The TypedArray is recycled on every path through the loop.
                            typedArray.recycle();
                        }
                    }
                }
            }
        }
    }
}
