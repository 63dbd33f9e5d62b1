/*
 * Extends Material TabLayout so that each new tab gets a custom view. The view is either a
 * single-line text view whose font shrinks to fit, or a two-line view with a hint above a title,
 * chosen by the tabLayoutStyle attribute read in init. A selection listener bolds the selected
 * tab's text with fake bold and unbolds the others. In two-line mode, adjustHeight sets the layout
 * height once, from the tallest title's line count, after layout has given a width. A font loaded
 * from assets is kept in a static field shared by all instances and read by two-line tabs when
 * they are built.
 */
package com.melsanor.support.ui.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.SizeAdjustingTextView;

import themecolor.ThemeColorConfig;

import app.dialog3.TabLayoutHelper;

import app.util.screen.DensityUtils;

/**
 * Description:
 * <p>重写TabLayout</p>
 */

public class UMUTabLayout extends TabLayout {

    /**
     * Shared by all instances and reloaded by each init. TwoLineTabView reads it only when it is
     * built, so tabs made before it is set keep the default typeface.
     */
    public static Typeface hintTypeface = null;

    /**
     * Set once adjustHeight has applied a height; later calls return at once, even if tab titles
     * change.
     */
    public boolean heightAdjusted;

    /**
     * Raw tabLayoutStyle value: 2 selects two-line tabs and other values single-line ones. It
     * holds -1 only until init reads the attribute, whose default is 0.
     */
    public int layoutStyle = -1;

    public boolean twoLineStyle;

    /**
     * Largest size in pixels for single-line tab text; it defaults to 14sp converted to pixels.
     */
    public float titleTextSize;

    public UMUTabLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UMUTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UMUTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public static Typeface getHintViewTypeFace() {
        return hintTypeface;
    }

    public static void refreshTabFont(UMUTabLayout tabLayout, Tab tab) {
        tabLayout.updateTabFont(tab);
    }

    public static int dpToPx(Context context, float n) {
        return DensityUtils.dpToPx(context, n);
    }

    /**
     * 设置App中title字体
     *
     * @param tf
     */
    public static void setHintViewTypeFace(Typeface tf) {
        hintTypeface = tf;
    }

    private View getSingleLineView() {
        SizeAdjustingTextView textView =
                (SizeAdjustingTextView) LayoutInflater.from(getContext()).inflate(R.layout.partial_tab_single_line, null);
        //字号可以自动缩放
        textView.setMinTextSize(DensityUtils.dpToPx(getContext(), 10));
        textView.setMaxTextSize(titleTextSize);

        return textView;
    }

    private View getTwoLineView() {
        TwoLineTabView tabView = new TwoLineTabView(getContext());
        tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return tabView;
    }

    /**
     * @param index
     * @return null 默认样式的tab
     */
    public TwoLineTabView getTwoLineTabView(int index) {
        // Returns null for an index out of range or for a tab whose custom view is not two-line.
        Tab tab = getTabAt(index);
        if (tab == null) {
            return null;
        }
        View customView = tab.getCustomView();
        if (customView instanceof TwoLineTabView) {
            return (TwoLineTabView) customView;
        } else {
            return null;
        }
    }

    public void adjustHeight() {
        if (heightAdjusted) {
            return;
        }

        Context context = getContext();
        int tabCount = getTabCount();
        // Before the first layout the width is 0 and line counts are not measured yet, so the call
        // does nothing and can be repeated later.
        if (getWidth() <= 0) {
            //未完成布局
            return;
        }

        int maxLines = 1; //默认一行

        for (int i = 0; i < tabCount; i++) {
            TwoLineTabView tabView = getTwoLineTabView(i);
            // Any tab without a two-line view, as in single-line style, stops the method without
            // adjusting anything.
            if (tabView == null) {
                return;
            }

            int lineCount = tabView.titleView.getLineCount();
            maxLines = Math.max(maxLines, lineCount);
        }

        //adjust tab height
        int tabHeight = DensityUtils.spToPx(context, 22) +
                DensityUtils.spToPx(context, 22) * maxLines + DensityUtils.dpToPx(context, 28);
        // The height is one 22sp hint row, plus 22sp per title line, plus 28dp, with 72dp as the
        // floor. For example, two title lines give 66sp+28dp, which is 94px at density 1 and font
        // scale 1, above the 72px floor.
        tabHeight = Math.max(DensityUtils.dpToPx(context, 72), tabHeight);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // heightAdjusted is set only when layout params exist, so a call made without them can be
        // retried.
        if (layoutParams != null) {
            layoutParams.height = tabHeight;
            setLayoutParams(layoutParams);
            heightAdjusted = true;
        }
    }

    public boolean isTwoLineStyle() {
        return twoLineStyle;
    }

    public final void updateTabFont(Tab tab) {
        // Only TextView custom views are changed, so a TwoLineTabView, being a LinearLayout, is
        // never bolded here.
        if (tab != null && tab.getCustomView() instanceof TextView) {
            TextView customView = (TextView) tab.getCustomView();
            customView.getPaint().setFakeBoldText(tab.isSelected());
            customView.invalidate();
        }
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads attributes with the given defStyleAttr and no default style resource. The
        // TypedArray is recycled in finally even if reading fails.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UMUTabLayout, defStyleAttr, 0);
        try {
            this.titleTextSize =
                    a.getDimensionPixelSize(R.styleable.UMUTabLayout_titleTextSize, DensityUtils.spToPx(getContext(), 14));
            layoutStyle = a.getInt(R.styleable.UMUTabLayout_tabLayoutStyle, 0);
            if (layoutStyle == 2) {
                twoLineStyle = true;
            }
        } finally {
            a.recycle();
        }

        // Selected, unselected and reselected events all go to updateTabFont, which reads
        // tab.isSelected, so one handler covers each change.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                refreshTabFont(UMUTabLayout.this, tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                refreshTabFont(UMUTabLayout.this, tab);
            }

            @Override
            public void onTabReselected(Tab tab) {
                refreshTabFont(UMUTabLayout.this, tab);
            }
        });

        // Any Throwable, such as a missing asset, is printed and ignored, leaving the earlier
        // shared typeface in place.
        try {
            AssetManager mgr = context.getAssets();//得到AssetManager
            Typeface tf = Typeface.createFromAsset(mgr, "fonts/DINPro-Medium.otf");//根据路径得到Typeface
            setHintViewTypeFace(tf);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        // Tabs that already have a custom view are returned unchanged.
        if (tab.getCustomView() == null) {

            View tabView = isTwoLineStyle() ? getTwoLineView() : getSingleLineView();
            // 2dp start and end padding; the view keeps its own top and bottom padding.
            int horizontalPadding = dpToPx(getContext(), 2);
            tabView.setPaddingRelative(horizontalPadding, tabView.getPaddingTop(),
                    horizontalPadding, tabView.getPaddingBottom());

            tab.setCustomView(tabView);

            // The indicator is set to the brand color each time a custom view is created.
            setSelectedTabIndicatorColor(ThemeColorConfig.INSTANCE.getBrandNormalColor(getContext()));
        }

        return tab;
    }

    public void select(final int tabIndex) {
        select(getTabAt(tabIndex));
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        // Runs after the superclass has filled the tabs from the pager adapter.
        TabLayoutHelper.refresh(this);
    }

    public void select(Tab tab) {
        //选中
        super.selectTab(tab);
    }

    /**
     * tab样式两行文字
     */
    public static class TwoLineTabView extends LinearLayout {

        public TextView hintView;

        public TextView titleView;


        public TwoLineTabView(Context context) {
            super(context);
            initViews(context);
        }

        public TwoLineTabView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }

        public TwoLineTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        public static AppCompatTextView createTextView(Context context) {
            AppCompatTextView textView = new AppCompatTextView(context);
            textView.setTextColor(ContextCompat.getColor(context, R.color.Text1));
            textView.setGravity(Gravity.CENTER);
            // The one-argument setTextSize reads 14 as sp.
            textView.setTextSize(14);

            return textView;
        }

        public final void initViews(Context context) {
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);

            // At least 72dp tall with 14dp top and bottom padding, matching the floor used by
            // adjustHeight.
            setMinimumHeight(DensityUtils.dpToPx(context, 72));
            int verticalPadding = DensityUtils.dpToPx(context, 14);
            setPaddingRelative(0, verticalPadding, 0, verticalPadding);

            SizeAdjustingTextView hintView = new SizeAdjustingTextView(context);
            hintView.setTextColor(ContextCompat.getColor(context, R.color.Text1));
            //不包含行距等参数
            hintView.setIncludeFontPadding(false);
            Typeface typeface = UMUTabLayout.getHintViewTypeFace();
            if (typeface != null) {
                hintView.setTypeface(typeface);
            }
            hintView.setGravity(Gravity.CENTER);
            // One line ending in an ellipsis, always bold; its size may shrink from 18sp to 12sp.
            hintView.setSingleLine();
            hintView.setEllipsize(TextUtils.TruncateAt.END);
            hintView.getPaint().setFakeBoldText(true);

            hintView.setMinTextSize(DensityUtils.spToPx(context, 12));
            hintView.setMaxTextSize(DensityUtils.spToPx(context, 18));

            hintView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.spToPx(context, 22)));
            addView(hintView);
            this.hintView = hintView;

            //添加副标题 Title
            AppCompatTextView titleView = createTextView(context);
            // The title wraps freely; adjustHeight reads its line count.
            titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(titleView);

            this.titleView = titleView;
        }

        public CharSequence getTitle() {
            return titleView.getText();
        }

        public void setHint(String text) {
            hintView.setText(text);
        }

        public void setTitle(CharSequence text) {
            titleView.setText(text);
        }
    }
}
