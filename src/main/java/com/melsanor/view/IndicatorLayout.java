/*
 * Draws a row of dots for a ViewPager, one per page, with the current page drawn in the bright
 * drawable and the rest in the dark one. setup or setViewPager rebuilds the dots from the pager
 * adapter's page count and moves the pager to currentPage. When no outside listener is given, this
 * layout registers itself on the pager, and onPageSelected moves the highlight. When an outside
 * listener is given, all three page callbacks are forwarded to it and the highlight is not updated
 * here. setCurrentPage and the drawable setters affect only dots built or changed after they are
 * called, so call them before setup.
 */
package com.melsanor.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melsanor.R;

import app.util.screen.DensityUtils;

public class IndicatorLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    public int indicatorWidth;
    public int indicatorHeight;
    public int indicatorMargin;
    public       int brightDrawable = R.drawable.indicatior_drawable_white;//选中点高亮
    public       int darkDrawable   = R.drawable.indicatior_drawable_grey;//未选中点高亮

    public int currentPage = 0;

    /**
     * Set by addIndicators; setCurrentItem maps page positions onto dots with it, so it must be
     * nonzero there.
     */
    public int pageCount   = 0;//实际页数
    public final int maxCount    = 5;
    public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IndicatorLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        //初始化点大小
        int size = DensityUtils.dpToPx(context, 5.0F);
        indicatorWidth = size;
        indicatorHeight = size;
        // The same 5dp value sets the dot width, the dot height and the margin on each side, so
        // neighbouring dots are 10dp apart.
        indicatorMargin = size;
    }

    /**
     * 选择高亮
     */
    private void setCurrentItem(int currentItem) {
        // Expects pageCount to have been set by addIndicators. The modulo maps a page position to
        // a dot, e.g. 4 dots and position 6 gives dot 2. The old dot is cleared before the new one
        // is lit, so when the two are the same dot it ends up lit.
        deselectIndicator(getChildAt(currentPage % pageCount));
        selectIndicator(getChildAt(currentItem % pageCount));
        currentPage = currentItem;
    }

    /**
     * 选中亮点
     */
    public final void selectIndicator(View v) {
        // getChildAt returns null for an index with no child, and this null check turns that case
        // into a no-op.
        if (v == null) {
            return;
        }

        // Build.VERSION.SDK is the API level as a string, which is positive, so the background
        // swap is what runs.
        if (Integer.parseInt(Build.VERSION.SDK) > 0) {
            v.setBackgroundResource(brightDrawable);
        } else {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1.0f);
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(v, pvhX, pvhY, alpha);
            oa.setDuration(200);
            oa.start();
        }
    }

    /**
     * 取消选中亮点
     */
    public final void deselectIndicator(View v) {
        if (v == null) {
            return;
        }
        if (Integer.parseInt(Build.VERSION.SDK) > 0) {
            v.setBackgroundResource(darkDrawable);
        } else {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.2f);
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(v, pvhX, pvhY, alpha);
            oa.setDuration(100);
            oa.start();
        }
    }

    /**
     * 添加对应数量的指示器
     */
    public final void addIndicators(int count, final ViewPager mPager) {
        // Fewer than two pages hides the whole row and leaves pageCount and the pager untouched.
        if (count < 2) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        pageCount = count;
        for (int i = 0; i < count; i++) {
            View indicatorView = new View(getContext());
            // Each dot is set to the bright drawable here and then switched to dark by
            // deselectIndicator below, so only the starting page stays bright.
            indicatorView.setBackgroundResource(brightDrawable);
            this.addView(indicatorView, indicatorWidth, indicatorHeight);
            // addView with a width and height builds LinearLayout's default layout params, which
            // is why this cast holds.
            LayoutParams layoutParams = (LayoutParams) indicatorView.getLayoutParams();
            layoutParams.setMarginStart(indicatorMargin);
            layoutParams.setMarginEnd(indicatorMargin);
            indicatorView.setLayoutParams(layoutParams);
            deselectIndicator(indicatorView);
        }

        selectIndicator(this.getChildAt(currentPage));
        mPager.setCurrentItem(currentPage % pageCount);
    }

    /**
     * 刷新指示器
     */
    public void refreshIndicators(ViewPager mPager) {
        // Existing dots are removed first so repeated refreshes do not append duplicates; with no
        // pager or adapter the row is left empty.
        this.removeAllViews();
        if (mPager != null) {
            PagerAdapter pagerAdapter = mPager.getAdapter();
            if (pagerAdapter != null) {
                int pageCount = pagerAdapter.getCount();
                addIndicators(pageCount, mPager);
            }
        }
    }

    public void setup(ViewPager viewPager, ViewPager.OnPageChangeListener listener) {
        // A non-null listener means this layout does not register itself on the pager, so the
        // caller must attach that listener to the pager.
        pageChangeListener = listener;

        if (pageChangeListener == null && viewPager != null) {
            viewPager.setOnPageChangeListener(this);
        }
        refreshIndicators(viewPager);
    }

    public void setPageSelectedCallBack(PageSelectedCallback callback) {
    }

    public interface PageSelectedCallback {
    }

    /**
     * 为IndicatorLayout设置ViewPager，此ViewPager的监听由IndicatorLayout管理
     *
     * @param viewPager 配合的viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        setup(viewPager, null);
    }

    /**
     * 为IndicatorLayout设置监听
     *
     * @param listener 原ViewPager的监听，设置了此listener后IndicatorLayout将不再设置ViewPager的监听
     */
    public void setmOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // With a null pager, the refresh inside setup removes any existing dots and adds none.
        setup(null, listener);
    }

    public ViewPager.OnPageChangeListener pageChangeListener;


    @Override
    public void onPageScrollStateChanged(int state) {
        // Scroll callbacks are only passed through; with no outside listener they are ignored.
        if (pageChangeListener == null) {
            return;
        }
        pageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener == null) {
            return;
        }
        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // With no outside listener this layout moves the highlight itself; otherwise selection is
        // left to that listener.
        if (pageChangeListener == null) {
            setCurrentItem(position);
        } else {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * 设置初始页面
     */
    public void setCurrentPage(int page) {
        // Only stores the value; it takes effect at the next addIndicators and serves as the
        // previously lit dot in setCurrentItem.
        this.currentPage = page;
    }

    /**
     * 高亮点样式
     */
    public void setIndicatorBackgroundBright(@DrawableRes int brightDrawable) {
        // Dots already drawn keep their old drawable until they are selected or deselected again.
        this.brightDrawable = brightDrawable;
    }

    /**
     * 低亮点样式
     */
    public void setIndicatorBackgroundDark(@DrawableRes int darkDrawable) {
        this.darkDrawable = darkDrawable;
    }

}
