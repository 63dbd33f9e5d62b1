package com.library.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a view the properties an ObjectAnimator animates by name: "height" (layout height in pixels)
 * and, for text views, "textSizePX" (text size in pixels).
 */
public class ViewWrapper {
    private final View target;

    public ViewWrapper(View target) {
        this.target = target;
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : target.getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            target.setLayoutParams(lp);
        }
    }

    public float getTextSizePX() {
        return target instanceof TextView ? ((TextView) target).getTextSize() : 0f;
    }

    public void setTextSizePX(float size) {
        if (target instanceof TextView) {
            ((TextView) target).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
