/*
 * Frame layout holding an inflated empty-state layout with an image and a name label, exposed as
 * public fields for callers to fill. Each constructor inflates it once through initView.
 */
package com.library.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.support.framework.R;

/**
 * 空view
 */

public class EmptyView extends FrameLayout {

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public ImageView imageView;
    public TextView nameText;
    public View rootView;

    /**
     * Calling this again adds a second copy of the layout and repoints the fields to it.
     */
    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.empty_view_listview, null);
        imageView = rootView.findViewById(R.id.empty_iamge);
        nameText = rootView.findViewById(R.id.empty_name);
        // The layout was inflated without a parent, so it is sized here to fill this frame in both
        // directions.
        addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

}
