/*
 * A horizontal popup-menu row built entirely in code: an optional square icon, a text label, and
 * optionally a tag-styled side label that fills the remaining width. The constructor adds children
 * in that order, while setImageResource creates the icon later if it was not built then.
 * setChecked swaps the row background between the plain and checked drawables. getRealWidth
 * estimates the row width from the icon, the measured label and the padding, floored at minWidth,
 * so a caller can size the popup without running a layout pass.
 */
package com.melsanor.support.ui.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.library.util.RtlUtil;
import com.melsanor.support.ui.R;
import com.view.text.TextTagUtil;
import com.view.text.config.Type;

import app.util.screen.DensityUtils;

import app.tag.TagConfig;

public class PopupItem extends LinearLayout {

    /**
     * Opaque tag that only setCategory and getCategory touch; the row never reads it.
     */
    public Object category;

    public boolean checked;

    /**
     * Lower bound in pixels applied only by getRealWidth; at the default 0 it has no effect.
     */
    public float minWidth;
    /**
     * Horizontal padding in pixels on both sides of the row; it also becomes the icon's end
     * margin.
     */
    public final int padding;
    /**
     * Starts equal to padding, but only getRealWidth reads it; the icon's real margin comes from
     * padding.
     */
    public int iconMargin;
    /**
     * Icon edge length, converted once from 24dp, for example 48px at density 2.
     */
    public final int iconSize;

    public ImageView icon;
    public TextView textView;

    /**
     * Holds the label string given to the constructor, and stays null when that string was null or
     * empty.
     */
    public String strResId;

    /**
     * padding and textSize are raw pixels, because the label size is applied with COMPLEX_UNIT_PX.
     */
    public PopupItem(Context context, int layoutGravity, int textGravity, int padding, int textColor, int textSize, boolean showIcon, Drawable drawable, String strResId, String sideText) {
        super(context);
        this.padding = padding;
        this.iconMargin = padding;

        int iconSize = 24;
        this.iconSize = DensityUtils.dpToPx(context, iconSize);

        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.layout_image);
        setPadding(padding, 0, padding, 0);
        setGravity(layoutGravity);
        // showIcon with a null drawable still creates an empty icon slot, so rows line up even
        // without an image.
        if (drawable != null || showIcon) {
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setImageDrawable(drawable);
            LayoutParams layoutParams = new LayoutParams(this.iconSize, this.iconSize);
            layoutParams.setMarginEnd(padding);
            addView(icon, layoutParams);
        }

        textView = new TextView(context);
        textView.setGravity(textGravity);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The row's minimum height comes from the item_normal_height dimension, with 8dp of
        // vertical padding added around the label.
        textView.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.item_normal_height));
        int paddingUpAndBottom = DensityUtils.dpToPx(8);
        textView.setPaddingRelative(0, paddingUpAndBottom, 0, paddingUpAndBottom);

        if (!TextUtils.isEmpty(strResId)) {
            this.strResId = strResId;
            textView.setText(strResId);
        }

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(textView, params);
        if (!TextUtils.isEmpty(sideText)) {
            addSideText(context, sideText);
        }
    }

    /**
     * A zero width with weight 1 gives this label all the space left after the icon and text.
     * Right gravity then pushes the tag to the far edge. The single space is the base text that
     * TextTagUtil applies the tag to.
     */
    public final void addSideText(Context context, String sideText) {
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        TextView rightTv = new TextView(context);
        rightTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightTv.setText(" ");
        TagConfig tagConfig = new TagConfig(Type.TEXT);
        tagConfig.setLabel(sideText);
        int radius = DensityUtils.dpToPx(context, 8f);
        tagConfig.setRadius(radius);
        tagConfig.setStrokeWidth(radius);
        tagConfig.setShadowColor(getResources().getColor(R.color.Error));
        tagConfig.setLineSpacing(DensityUtils.dpToPx(context, 15F));
        // In right-to-left layouts the 3dp goes to the tag height; otherwise it becomes the tag's
        // top padding.
        if (RtlUtil.isRtl()) {
            tagConfig.setHeight(DensityUtils.dpToPx(context,3F));
        }else {
            tagConfig.setPaddingTop(DensityUtils.dpToPx(context,3F));
        }
        TextTagUtil.applyTagConfig(rightTv,tagConfig);
        addView(rightTv, layoutParams);
    }

    public PopupItem setCategory(Object category) {
        this.category = category;
        return this;
    }

    public PopupItem setTextColor(int textColor) {
        textView.setTextColor(textColor);
        return this;
    }

    public void setTextSizeUnit(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    /**
     * Changes appearance only, and does not change the enabled or click state. mutate() is needed
     * so that the alpha of 70 out of 255 does not spread to other views sharing the same drawable
     * state.
     */
    public void applyDisabledStyle() {
        if (icon != null) {
            Drawable drawable = icon.getDrawable();
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setAlpha(70);
                icon.setImageDrawable(drawable);
            }
        }
        if (textView != null) {
            textView.setTextColor(getContext().getResources().getColor(R.color.Grey1));
        }
    }

    public Object getCategory() {
        return category;
    }

    /**
     * Worked example: a 48px icon with padding 16 gives 64. A label measuring 100.3px makes the
     * int compound add 64 + 100.8, which truncates to 164. Adding both paddings gives 196, and the
     * result is max(minWidth, 196).
     */
    public int getRealWidth() {
        // 计算子View的总宽度
        int width = icon == null ? 0 : (iconSize + iconMargin);
        width += textView.getPaint().measureText(textView.getText().toString()) + 0.5;
        width += padding * 2;
        return (int) Math.max(minWidth, width);
    }

    public String getStrResId() {
        return strResId;
    }

    /**
     * Keeps the field and the background drawable in step; the field is public but is not read
     * back here.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundResource(this.checked ? R.drawable.layout_image_checked : R.drawable.layout_image);
    }

    /**
     * If no icon exists yet, one is created at iconSize and appended as the last child. Passing 0
     * clears the image but keeps the slot.
     */
    public void setImageResource(@DrawableRes int drawable) {
        if (icon == null) {
            icon = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
            layoutParams.setMarginEnd(padding);
            addView(icon, layoutParams);
        }

        if (drawable == 0) {
            icon.setImageDrawable(null);
        }else {
            icon.setImageResource(drawable);
        }
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(@StringRes int stringRes){
        textView.setText(stringRes);
    }

    /**
     * Uses TextView's default sp unit, unlike the pixel size the constructor applies;
     * setTextSizeUnit lets the caller choose the unit.
     */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }
}
