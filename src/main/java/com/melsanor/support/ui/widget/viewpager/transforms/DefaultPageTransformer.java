/*
 * Hides tagged pages other than the previous and target items while the pager jumps across more
 * than one page, and makes pages visible in every other case. Resetting zeroes horizontal
 * translation, and both reversal and fading are turned off.
 */
package com.melsanor.support.ui.widget.viewpager.transforms;

import android.view.View;

import com.melsanor.support.ui.R;
import com.melsanor.support.ui.widget.viewpager.UMUViewPager;

/**
 * desc: 默认的 page transformer, 只要是为了设置 viewpager 适配器条目的可见性
 */
public class DefaultPageTransformer extends BasePageTransformer {

    public UMUViewPager viewPager;

    public DefaultPageTransformer(UMUViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        super.transformPage(page, position);
        if (null == viewPager) {
            return;
        }
        // Example: a jump from item 0 to item 3 sets pages tagged 1 and 2 to GONE, while pages 0
        // and 3, and any page without an Integer tag, fall through to VISIBLE.
        if (Math.abs(viewPager.getPreItem() - viewPager.getTargetItem()) > 1) {
            Object pageNumberObj = page.getTag(R.id.pageNumber);
            if (pageNumberObj instanceof Integer) {
                int pageNumber = (int) pageNumberObj;
                if (pageNumber != viewPager.getPreItem() && pageNumber != viewPager.getTargetItem()) {
                    page.setVisibility(View.GONE);
                    return;
                }
            }
        }
        page.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetTranslation(View page, float position) {
        page.setTranslationX(0);
    }

    @Override
    public boolean isTransformReversed() {
        return false;
    }

    @Override
    public boolean isFadingEnabled() {
        return false;
    }
}
