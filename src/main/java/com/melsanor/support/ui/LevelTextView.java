/*
 * Badge that shows a level as text on a rounded background whose color depends on the level band.
 * Levels below 999 show white "LV.n" text; from 999 upward the slogan is shown in yellow, and
 * levels below 1 hide the view. Without a corner_radius attribute the radius is half the measured
 * height, so onMeasure rebuilds the background each time the size is known.
 */
package com.melsanor.support.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class LevelTextView extends AppCompatTextView {
    /**
     * -1 lets the first setLevel call with any other value pass the same-level check.
     */
    public int level = -1;
    public int cornerRadius;

    public LevelTextView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public LevelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public LevelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.LevelTextView, defStyleAttr, 0);

        try {
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.LevelTextView_corner_radius, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public final Drawable createBackground(int level) {
        Context context = getContext();
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setDither(true);
        // Half the measured height rounds the ends fully into a pill; before measurement the
        // height is 0, which gives square corners until onMeasure replaces the background.
        background.setCornerRadius(cornerRadius > 0 ? cornerRadius : getMeasuredHeight() / 2f);
        background.setColor(ContextCompat.getColor(context, getLevelColor(level)));

        return background;
    }

    public void setLevel(int level, String slogan) {
        // Repeating the current level returns early, even when the slogan differs.
        if (this.level == level) {
            return;
        }

        this.level = level;
        setBackground(createBackground(level));
        if (level < 999) {
            setTextColor(Color.WHITE);
            setText("LV." + level);
        } else {
            setTextColor(getResources().getColor(R.color.normal_yellow));
            setText(slogan);
        }
        // Level 0 or below is hidden, but its background and text are still set.
        setVisibility(level < 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (cornerRadius <= 0) {
            // Allocates a new drawable on every measure pass when the radius is not fixed.
            Drawable background = createBackground(level);
            setBackground(background);
        }
    }

    private static int getLevelColor(int level) {
        // Bands are up to 10, 11 to 20, 21 to 30 and above 30; negative levels fall into the first
        // band and 999 and higher into the last.
        if (level <= 10) {
            return R.color.level10;
        } else if (level <= 20) {
            return R.color.level20;
        } else if (level <= 30) {
            return R.color.level30;
        }

        return R.color.level30Top;
    }
}
