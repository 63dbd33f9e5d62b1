/*
 * Lays out a horizontal row of square images, one per drawable resource ID in a list.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.List;

public class ImageContinuityLayout extends LinearLayout {
    public ImageContinuityLayout(Context context) {
        super(context);
        init(context);
    }

    public ImageContinuityLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageContinuityLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        setOrientation(HORIZONTAL);
    }


    /**
     * Builds an image view whose width and height are both layoutSize pixels.
     */
    public final ImageView createImageView(int layoutSize) {
        ImageView subject = new ImageView(getContext());
        subject.setLayoutParams(new LayoutParams(layoutSize, layoutSize));
        return subject;
    }

    /**
     * A null or empty list returns early and keeps the images already shown; any other list
     * replaces all children, and null entries are skipped.
     */
    public void setImageResources(int layoutSize, List<Integer> resources) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        removeAllViews();
        for (Integer res : resources) {
            if (res == null) {
                continue;
            }
            ImageView view = createImageView(layoutSize);
            view.setImageResource(res);
            addView(view);
        }
    }

}
