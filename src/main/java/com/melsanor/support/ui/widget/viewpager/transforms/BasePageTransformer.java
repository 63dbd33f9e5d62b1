package com.melsanor.support.ui.widget.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the pagers' page transforms: before a subclass moves a page, the page is put back in a
 * plain state (no rotation, scale or pivot changes), its translation reset and, when fading is on,
 * its alpha set from how far it is off screen (gone at one page away).
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        resetTranslation(page, position);
        if (isFadingEnabled()) {
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f - Math.abs(position));
        } else {
            page.setAlpha(1f);
        }
    }

    /** Clears the horizontal shift a transform gave the page; the pager's own slide stays. */
    public void resetTranslation(View page, float position) {
        page.setTranslationX(0);
    }

    /** Whether the pages are drawn in reverse order (the pager's reverseDrawingOrder). */
    public boolean isTransformReversed() {
        return false;
    }

    public boolean isFadingEnabled() {
        return false;
    }
}
