package com.library.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Right-to-left layout helpers, following the current locale's direction.
 */
public final class RtlUtil extends UtilBase {

    private RtlUtil() {
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Marks the drawable to be mirrored when drawn in a right-to-left layout. */
    public static Drawable autoMirror(Drawable drawable) {
        if (drawable != null) {
            drawable.setAutoMirrored(true);
        }
        return drawable;
    }
}
