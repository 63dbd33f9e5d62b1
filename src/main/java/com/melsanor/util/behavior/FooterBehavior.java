/*
 * Slides a CoordinatorLayout child down by its own height once vertical nested scrolling passes
 * that height, and slides it back when scrolling turns upward. onNestedPreScroll adds each dy to
 * scrollOffset and picks hideFooter or showFooter. Each animation's listener keeps isHiding and
 * the view's visibility in step. A cancelled animation starts the opposite one.
 */
package com.melsanor.util.behavior;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * 随纵向嵌套滚动隐藏或显示底部视图
 */
public class FooterBehavior extends CoordinatorLayout.Behavior<View> {
    public static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    //滚动的偏移量
    public int scrollOffset = 0;
    //隐藏动画是否正在进行
    private boolean isHiding = false;

    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 隐藏footer
     *
     * @param view footer
     */
    public final void hideFooter(final View view) {
        // Set before starting so that later scroll events do not start a second hide while this
        // one runs.
        isHiding = true;
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight()).setInterpolator(INTERPOLATOR)
                .setDuration(200);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isHiding = false;
                // GONE is set only when the slide ends, and onNestedPreScroll checks that state to
                // decide when showFooter is needed.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isHiding = false;
                // A hide that is cancelled, as when the scroll reverses mid-slide, brings the
                // footer back instead of leaving it half hidden.
                FooterBehavior.this.showFooter(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 显示footer
     *
     * @param view footer
     */
    public final void showFooter(final View view) {
        view.setVisibility(View.VISIBLE);
        ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(INTERPOLATOR).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A show that is cancelled, as when the scroll turns downward again, becomes a
                // hide.
                FooterBehavior.this.hideFooter(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are accepted, so horizontal scrolling never moves the
        // footer.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // 滚动方向与原来的方向不一致时，取消动画并重置偏移量
        if ((dy > 0 && scrollOffset < 0) || (dy < 0 && scrollOffset > 0)) {
            // Cancelling fires the running animation's cancel callback, which starts the opposite
            // slide.
            child.animate().cancel();
            scrollOffset = 0;
        }

        // 累计偏移量，超过footer高度时隐藏，小于0时显示
        scrollOffset += dy;
        // Example: with a 120 px footer, dy values of 50, 50 and 30 reach an offset of 130, which
        // starts the hide. isHiding blocks repeats until the hide ends.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !isHiding) {
            hideFooter(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.GONE) {
            // After a finished hide, a dy of -10 resets the positive offset to 0 and then to -10,
            // so the footer is shown again. During a hide the view is still VISIBLE, so this
            // branch is skipped and the cancel callback does the showing.
            showFooter(child);
        }
    }
}
