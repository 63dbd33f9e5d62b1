package com.melsanor.util;

import android.text.Layout;
import android.widget.TextView;

/**
 * When a long press on a button shows its text as a tooltip: only when the text does not show in
 * full (the layout cut it with an ellipsis), since a button that shows all of it needs none.
 */
public final class TooltipPolicy {

    private TooltipPolicy() {
    }

    public static boolean shouldShowTooltip(TextView view) {
        Layout layout = view.getLayout();
        if (layout == null) {
            return false;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getEllipsisCount(i) > 0) {
                return true;
            }
        }
        return false;
    }
}
