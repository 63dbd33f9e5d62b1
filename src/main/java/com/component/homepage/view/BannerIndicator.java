/*
 * Draws a row of thin bar segments that mark which banner page is showing. init builds shared
 * drawables in the configured colors and shape, addIndicators adds equal-width ImageViews that all
 * show the plain segment, and updateSelection repaints every child so the selected one is a fully
 * rounded white pill and the two ends get rounded outer corners. updateSelection casts each child
 * to ImageView, so it expects only the views addIndicators added.
 */
package com.component.homepage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.screen.DensityUtils;

public class BannerIndicator extends LinearLayout {
    public Drawable normalDrawable;
    public Drawable selectedDrawable;

    /**
     * Used for the leftmost and rightmost positions, each rounded only on its outer side, so the
     * row reads as one pill-shaped bar.
     */
    public Drawable firstDrawable;
    public Drawable lastDrawable;

    public Drawable solidDrawable;

    public int selectedColor = Color.parseColor("#ffffffff");
    public int normalColor = Color.parseColor("#33FFFFFF");

    public enum Shape {
        rect, oval
    }

    /**
     * Read only inside init, which runs from the constructor after this initializer, so changing
     * it afterwards does not restyle the drawables already built.
     */
    public Shape shape = Shape.rect;

    public BannerIndicator(Context context) {
        super(context);
        init();
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setOrientation(HORIZONTAL);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(normalColor);

        // One 16dp radius is shared by every rounded corner below.
        int radius = DensityUtils.dpToPx(16.0F);
        GradientDrawable first = new GradientDrawable();
        first.setColor(normalColor);
        // Radii go top-left, top-right, bottom-right, bottom-left as x/y pairs, so only the two
        // left corners are rounded.
        first.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});

        GradientDrawable last = new GradientDrawable();
        last.setColor(normalColor);
        last.setCornerRadii(new float[]{0, radius, radius, 0});
        // This second call replaces the one above, so the last segment is rounded on its two right
        // corners.
        last.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});

        GradientDrawable solid = new GradientDrawable();
        solid.setColor(selectedColor);

        GradientDrawable selected = new GradientDrawable();
        selected.setColor(selectedColor);
        selected.setCornerRadius(radius);

        switch (shape) {
            case rect:
                normal.setShape(GradientDrawable.RECTANGLE);
                first.setShape(GradientDrawable.RECTANGLE);
                last.setShape(GradientDrawable.RECTANGLE);
                solid.setShape(GradientDrawable.RECTANGLE);
                selected.setShape(GradientDrawable.RECTANGLE);
                break;
            case oval:
                normal.setShape(GradientDrawable.OVAL);
                first.setShape(GradientDrawable.OVAL);
                last.setShape(GradientDrawable.OVAL);
                solid.setShape(GradientDrawable.OVAL);
                selected.setShape(GradientDrawable.OVAL);
                break;
        }

        // Each shape is wrapped in a one-layer LayerDrawable, and every child shows one of these
        // shared instances.
        normalDrawable = new LayerDrawable(new Drawable[]{normal});
        firstDrawable = new LayerDrawable(new Drawable[]{first});
        lastDrawable = new LayerDrawable(new Drawable[]{last});
        solidDrawable = new LayerDrawable(new Drawable[]{solid});
        selectedDrawable = new LayerDrawable(new Drawable[]{selected});
    }

    public void addIndicators(int itemCount, int totalWidth, int height) {
        // Integer division drops the remainder, e.g. 5 items over 247px gives 49px each; an
        // itemCount of zero throws ArithmeticException.
        int width = totalWidth / itemCount;
        for (int i = 0; i < itemCount; i++) {
            ImageView indicator = new ImageView(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
            indicator.setLayoutParams(lp);
            Drawable drawable = normalDrawable;
            indicator.setImageDrawable(drawable);
            addView(indicator);
        }
    }

    public void updateSelection(int selected) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView image = (ImageView) getChildAt(i);
            Drawable target = null;
            // The selected index gets the full pill, index 0 the left-rounded end, the last index
            // the right-rounded end, and any other the square middle piece. A lone child always
            // shows as selected. For example, 4 children with selected 2 give first, normal,
            // selected, last.
            if (i == selected) {
                target = selectedDrawable;
            } else {
                if (count == 1) {
                    target = selectedDrawable;
                } else if (i == 0) {
                    target = firstDrawable;
                } else {
                    if (i == count - 1) {
                        target = lastDrawable;
                    } else {
                        target = normalDrawable;
                    }
                }
            }
            image.setImageDrawable(target);
        }
    }
}
