package com.melsanor.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback for plain views: a view with feedback switched on dims while pressed, and a
 * disabled-looking view is drawn faded.
 */
public abstract class ViewUtil {
    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.3f;
    private static final int DURATION = 100;

    /** Switches feedback on (or off) and installs it: the usual set-up of a tappable view. */
    public static void prepare(View view, boolean feedback) {
        enableTouchFeedback(view, feedback);
        applyTouchFeedback(view);
    }

    public static void enableTouchFeedback(View view, boolean enabled) {
        if (view != null) {
            view.setTag(com.melsanor.R.id.touch_feedback_enabled, enabled);
        }
    }

    public static void disableTouchFeedback(View view) {
        enableTouchFeedback(view, false);
    }

    /**
     * Makes the view dim while pressed when its feedback is on; with feedback off the view is
     * drawn faded and presses leave it as it is.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void applyTouchFeedback(View view) {
        if (view == null) {
            return;
        }
        boolean enabled = Boolean.TRUE.equals(view.getTag(com.melsanor.R.id.touch_feedback_enabled));
        view.setAlpha(enabled ? 1f : DISABLED_ALPHA);
        view.setOnTouchListener(!enabled ? null : (v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    applyPressedEffect(v, false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    clearPressedEffect(v, false);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    public static void applyPressedEffect(View view, boolean animate) {
        setAlpha(view, PRESSED_ALPHA, animate);
    }

    public static void clearPressedEffect(View view, boolean animate) {
        setAlpha(view, 1f, animate);
    }

    /** Enables the view and shows it at full strength, or disables it and fades it. */
    public static void applyEnabledState(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : DISABLED_ALPHA);
        }
    }

    private static void setAlpha(View view, float alpha, boolean animate) {
        if (view == null) {
            return;
        }
        if (animate) {
            view.animate().alpha(alpha).setDuration(DURATION).start();
        } else {
            view.setAlpha(alpha);
        }
    }
}
