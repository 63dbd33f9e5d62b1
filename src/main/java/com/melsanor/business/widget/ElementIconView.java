/*
 * Shows an element's icon either as an icon-font glyph in a text view or as a drawable in an image
 * view. The type can come from the element_type XML attribute at construction, or later from
 * setType or showIcon. Each child view is created the first time it is needed and reused after
 * that, and the unused one is hidden. onMeasure keeps iconSize equal to the smaller inner
 * dimension and resizes the glyph to match.
 */
package com.melsanor.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.library.constants.ElementType;
import com.melsanor.widget.iconfont.UmuIconFont;

/**
 * 元素的 Icon 显示。
 * 支持显示功能的 Icon 及 UMU Icon
 */
public class ElementIconView extends FrameLayout {

    /**
     * Inner icon size in pixels, set in onMeasure. It is zero until the first measure pass, and
     * while it is zero a newly created text view keeps its default text size.
     */
    public int iconSize;

    /**
     * Both children start null and are added to the layout the first time showIcon needs them.
     */
    public TextView textIcon;
    public ImageView imageIcon;

    public ElementIconView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ElementIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ElementIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Uses -100 as the "not set" value, so an icon is shown only when element_type is present. The
     * TypedArray is recycled even if reading fails.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ElementIconView, defStyle, 0);
        int type = -100;
        try {
            type = a.getInt(R.styleable.ElementIconView_element_type, -100);
        } finally {
            a.recycle();
        }

        if (type != -100) {
            setType(type);
        }
    }

    /**
     * A color of -1 keeps the icon font's own color; any other value is passed through as the
     * glyph color.
     */
    public void showIcon(int type, int color) {
        UmuIconFont iconFont;
        switch (type) {
            // Item source types: mine, UMU, enterprise
            case 81:
                iconFont = UmuIconFont.ItemMine;
                break;
            case 82:
                iconFont = UmuIconFont.ItemUMU;
                break;
            case 83:
                iconFont = UmuIconFont.ItemEnterprise;
                break;
            // Other types use the element's icon font when one exists; otherwise iconFont stays
            // null and a drawable is shown instead.
            default:
                if (ElementType.hasIconFont(type)) {
                    iconFont = ElementType.getIconFont(type);
                } else {
                    iconFont = null;
                }
                break;
        }

        Context context = getContext();
        if (iconFont != null) {
            if (imageIcon != null) {
                imageIcon.setVisibility(GONE);
            }
            if (textIcon == null) {
                textIcon = new AppCompatTextView(context);
                textIcon.setGravity(Gravity.CENTER);
                if (iconSize != 0) {
                    textIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
                }
                addView(textIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                textIcon.setVisibility(VISIBLE);
            }

            CharSequence icon;
            if (color == -1) {
                icon = iconFont.asCharSequence(context);
            } else {
                icon = iconFont.asCharSequence(context, color);
            }
            textIcon.setText(icon);
        } else {
            if (textIcon != null) {
                textIcon.setVisibility(GONE);
            }
            if (imageIcon == null) {
                imageIcon = new AppCompatImageView(context);
                imageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(imageIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                imageIcon.setVisibility(VISIBLE);
            }
            // iconSize is still 0 here if the view has not been measured yet.
            Drawable drawable = ElementType.getDrawable(context, type, iconSize);
            imageIcon.setImageDrawable(drawable);
        }
    }

    public void setType(int type) {
        showIcon(type, -1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a 100x60 measured view with 10 px padding on each side gives min(80, 40) =
        // 40 px.
        iconSize = Math.min(getMeasuredWidth() - getPaddingStart() - getPaddingEnd(),
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        if (textIcon != null) {
            textIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        }
    }
}
