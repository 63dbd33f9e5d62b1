package com.melsanor.util;

import android.graphics.Rect;
import android.view.View;

/**
 * Keeps a page's own input area above the soft keyboard.
 */
public final class KeyBoardUtil {

    private KeyBoardUtil() {
    }

    /**
     * While the soft keyboard covers the bottom of the root's window, the root gets that height as
     * extra bottom padding, so its content can scroll clear of it; the padding goes when the
     * keyboard hides. Less than a quarter of the window is taken for the navigation bar, not a
     * keyboard.
     */
    public static void recomputeCustomKeyboard(final View root) {
        if (root == null) {
            return;
        }
        final int basePadding = root.getPaddingBottom();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int windowHeight = root.getRootView().getHeight();
            int covered = windowHeight - visible.bottom;
            int padding = basePadding + (covered > windowHeight / 4 ? covered : 0);
            if (root.getPaddingBottom() != padding) {
                root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), padding);
            }
        });
    }
}
