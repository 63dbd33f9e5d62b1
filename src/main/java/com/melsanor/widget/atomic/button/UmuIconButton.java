/*
 * Button that shows either a Drawable icon at its start side or a FontIcon, never both. Each
 * setIcon overload clears the other field first. Setting the same value again does nothing.
 */
package com.melsanor.widget.atomic.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * 带 icon 的基础按钮
 */
public class UmuIconButton extends AppCompatButton {

    public Drawable icon;
    /**
     * When this is set, the icon field is null and any start compound drawable has been removed.
     */
    public FontIcon fontIcon;

    public UmuIconButton(@NonNull Context context) {
        super(context);
    }

    public UmuIconButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UmuIconButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(Drawable drawable) {
        if (fontIcon != null) {
            fontIcon = null;
        }

        if (this.icon != drawable) {
            this.icon = drawable;

            // setCompoundDrawablesRelative draws a drawable at its current bounds, so empty bounds
            // would hide it. Such a drawable gets its intrinsic size, for example 24x24 from 0,0.
            // Bounds that are already set are left unchanged.
            if (drawable != null && drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            // 将 drawable 放置在起始位置
            setCompoundDrawablesRelative(drawable, null, null, null);
        }
    }

    public void setIcon(FontIcon icon) {
        if (this.icon != null) {
            this.icon = null;
        }

        if (this.fontIcon != icon) {
            this.fontIcon = icon;
            // Removes any start drawable left from the Drawable overload, since a font icon and a
            // Drawable are exclusive.
            setCompoundDrawablesRelative(null, null, null, null);
        }
    }

    public enum FontIcon {
        NONE("");

        private final String typefaceName;
        private final String icon;

        FontIcon(String icon) {
            // The one-argument form leaves the typeface name empty.
            this("", icon);
        }

        FontIcon(String typeface, String icon) {
            this.typefaceName = typeface;
            this.icon = icon;
        }
    }
}
