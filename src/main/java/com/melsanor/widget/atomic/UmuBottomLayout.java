/*
 * Bottom bar that stacks its children vertically under a gradient shadow strip. The strip is added
 * in the constructor, so it is the first child, above any children inflated from XML. When
 * attached to a window, a negative top margin of the strip's height pulls the bar upward so the
 * shadow overlaps the content above it. The bottom system inset is then applied as padding to the
 * bottom background child.
 */
package com.melsanor.widget.atomic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.melsanor.support.ui.R;
import com.melsanor.util.WindowInsetsUtil;

/**
 * 底部栏，顶部带有渐变阴影
 */
public class UmuBottomLayout extends LinearLayout {

    public int shadowHeight;

    public UmuBottomLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UmuBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UmuBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);

        // 渐变阴影
        shadowHeight = context.getResources().getDimensionPixelSize(R.dimen.bottom_shadow_height);
        View shadowView = new View(context);
        shadowView.setBackgroundResource(R.drawable.shape_shadow_top);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, shadowHeight);
        addView(shadowView, lp);
    }

    /**
     * 应用底部窗口的 Inset，onAttachedToWindow 中会以 null 自动调用一次
     *
     * @param view 底部的 View，为 null 时使用 id 为 R.id.bottom_background_layout 的子 View
     *
     * @see #onAttachedToWindow()
     */
    public void applyWindowInsets(View view) {
        if (view == null) {
            view = findViewById(R.id.bottom_background_layout);
        }

        // If no view is passed and there is no child with that id, no listener is set and no inset
        // is applied.
        if (view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                WindowInsetsUtil.applyBottomInsetsPadding(v, insets);

                // The insets are returned unconsumed, so other views still receive them.
                return insets;
            });

            // Requesting insets makes the listener run even if insets were already sent to this
            // view before it was set.
            ViewCompat.requestApplyInsets(view);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 阴影向上偏移，与上方内容重叠
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The margin is set only when the parent's LayoutParams support margins; otherwise the
        // shadow takes its own space above the bar.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = -shadowHeight;
        }

        applyWindowInsets(null);
    }
}
