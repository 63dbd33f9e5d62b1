package com.library.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Expands or collapses a panel (height from 0 to its natural height, or back), turning an arrow
 * view with it.
 */
public final class AnimationUtils extends UtilBase {
    private static final long DURATION = 200L;

    private AnimationUtils() {
    }

    /**
     * @param target  the panel
     * @param arrow   turned to 180 degrees while expanded (may be null)
     * @param onEnd   run when the change is complete (may be null)
     * @param expand  expand (show) or collapse (hide)
     * @param fade    also fade the panel in or out
     * @param animate animate, or change at once (e.g. while the page is not shown)
     */
    public static void expandAnimation(final View target, View arrow, final Runnable onEnd, final boolean expand,
                                       boolean fade, boolean animate) {
        if (target == null) {
            return;
        }
        if (arrow != null) {
            if (animate) {
                arrow.animate().rotation(expand ? 180f : 0f).setDuration(DURATION).start();
            } else {
                arrow.setRotation(expand ? 180f : 0f);
            }
        }
        if (!animate) {
            target.setVisibility(expand ? View.VISIBLE : View.GONE);
            target.setAlpha(1f);
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ViewGroup.LayoutParams lp = target.getLayoutParams();
        final int originalHeight = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = target.getWidth() > 0 ? target.getWidth()
                : (target.getParent() instanceof View ? ((View) target.getParent()).getWidth() : 0);
        target.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int full = target.getMeasuredHeight();
        final int from = expand ? 0 : (target.getHeight() > 0 ? target.getHeight() : full);
        final int to = expand ? full : 0;
        target.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            if (lp != null) {
                lp.height = (int) a.getAnimatedValue();
                target.setLayoutParams(lp);
            }
            if (fade) {
                target.setAlpha(full == 0 ? 1f : (int) a.getAnimatedValue() / (float) full);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (lp != null) {
                    lp.height = originalHeight;
                    target.setLayoutParams(lp);
                }
                target.setAlpha(1f);
                target.setVisibility(expand ? View.VISIBLE : View.GONE);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }
}
