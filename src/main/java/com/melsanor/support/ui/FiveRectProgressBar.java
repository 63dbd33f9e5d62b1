/*
 * Shows a value from 0 to 5 as a row of five equal horizontal progress bars, each filling one
 * unit. initViews builds the row with a transparent divider that only adds spacing. setProgress
 * spreads the value across the bars and gives each one a background-plus-clip drawable in the
 * accent color. Negative values switch to a faint variant that is built once and cached.
 */
package com.melsanor.support.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.widget.atomic.UmuLinearLayout;

import app.util.screen.ScreenUtil;

public class FiveRectProgressBar extends UmuLinearLayout {
    /**
     * Holds only the faint variant; the normal variant is built anew for every bar on each call.
     */
    public LayerDrawable cachedDrawable;

    public FiveRectProgressBar(Context context) {
        super(context);
        initViews(context);
    }

    public void setProgress(float multipleProgress) {
        // The upper bound is clamped here, while the per-bar clamp below keeps negative values at
        // progress 0.
        if (multipleProgress > 5) {
            multipleProgress = 5;
        }
        for (int i = 0; i < 5; i++) {
            ProgressBar progressBar = (ProgressBar) getChildAt(i);
            // 小于0，则使用透明度较低的样式
            progressBar.setProgressDrawable(buildLayerDrawable(multipleProgress < 0));
            // Each bar takes the part of the value in its own unit; e.g. 2.5 gives bars 0 and 1 a
            // value of 1 (progress 100), bar 2 a value of 0.5 (progress 50), and bars 3 and 4 a
            // value of 0.
            float percentTemp = Math.max(0f, Math.min(1f, multipleProgress - i));
            int progress = (int) (percentTemp * 100);
            progressBar.setProgress(progress);
        }
    }

    /**
     * @param transparent 是否透明
     */
    public final LayerDrawable buildLayerDrawable(boolean transparent) {
        if (transparent && cachedDrawable != null) {
            return cachedDrawable;
        }

        int barColor = ContextCompat.getColor(getContext(), R.color.accent);

        Drawable progressBackgroundDrawable;
        ColorDrawable progressBackground = new ColorDrawable();
        progressBackground.setColor(barColor);
        // The unfilled track uses a lower alpha than the filled layer in the normal case; in the
        // faint case both layers share the same low alpha.
        progressBackground.setAlpha(transparent ? 0x1A : 0x66);
        progressBackgroundDrawable = progressBackground;

        Drawable progressDrawable;
        // Build the progress bar
        ColorDrawable pCd = new ColorDrawable();
        pCd.setColor(barColor);
        pCd.setAlpha(transparent ? 0x1A : 0xFF);
        // ProgressBar sets this drawable's level from the progress, and the clip shows that
        // fraction measured from the left.
        progressDrawable = new ClipDrawable(pCd, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] layers = {progressBackgroundDrawable, progressDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // These ids let ProgressBar find its background and progress layers inside the
        // LayerDrawable.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        if (transparent) {
            this.cachedDrawable = layerDrawable;
        }
        return layerDrawable;
    }

    public final void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // Color 0 with SRC_IN draws the shape fully transparent, so the divider only adds a gap.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_IN);
        shapeDrawable.setColorFilter(porterDuffColorFilter);
        // The gap is one hundredth of the screen width, e.g. 10 px on a 1080 px wide screen.
        shapeDrawable.setIntrinsicWidth(ScreenUtil.getScreenWidth() / 100);
        setDividerDrawable(shapeDrawable);

        // Wrapping the context in the device-default theme makes the horizontal progress style
        // resolve from the platform theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault);
        for (int i = 0; i < 5; i++) {
            ProgressBar progressBar = new ProgressBar(contextThemeWrapper, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            // Zero width with weight 1 splits the row width equally among the five bars.
            UmuLinearLayout.UmuLayoutParams layoutParams = new UmuLinearLayout.UmuLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            addView(progressBar, layoutParams);
        }
    }

    public FiveRectProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FiveRectProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
