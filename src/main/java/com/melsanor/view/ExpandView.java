/*
 * Lays out a list of sessions as a grid of fixed-width cells, adding one horizontal LinearLayout
 * row for each group of columns items. The column count comes from a styled attribute and each
 * cell is 76dp wide. populate spreads the width left over after the cells and the outer margins
 * evenly into the gaps between cells.
 */
package com.melsanor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.model.ItemSessionBean;

import java.util.List;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

public class ExpandView extends LinearLayout {

    public final int columns;
    public final int itemWidth;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a  = context.obtainStyledAttributes(attrs, R.styleable.ExpandView, defStyle, 0);
        try {
            // The column count defaults to 4 when the attribute is absent. It must be at least 2,
            // because populate divides by columns - 1.
            columns = a.getInteger(R.styleable.ExpandView_expand_itemSize, 4);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            a.recycle();
        }
        itemWidth = DensityUtils.dpToPx(context, 76);
    }

    public void populate(List<ItemSessionBean> sessions, OnClickListener listener)
    {
        // A null or empty list adds nothing. populate never removes earlier rows, so each call
        // appends to what is already there.
        if (sessions == null || sessions.isEmpty()) {
            return;
        }

        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Before the first measure pass the measured width is 0, so the smaller screen dimension
        // stands in for the available width.
        int screenMinSize = getMeasuredWidth();
        if (screenMinSize == 0) {
            screenMinSize = ScreenUtil.getScreenMinSize();
        }


        // spaceNormal is the margin at both ends of a row. For example, a width of 1080 px,
        // spaceNormal of 32 px and 4 columns of 228 px give (1080 - 64 - 912) / 3 = 34 px per gap,
        // and integer division drops any remainder.
        int spaceNormal = context.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_normal);
        // Gap between items so that a full row spans the available width
        int interSpace = (screenMinSize - spaceNormal * 2 - columns * itemWidth) / (columns - 1);
        LinearLayout linearLayout = null;
        int index = 0;

        for (ItemSessionBean session : sessions) {
            // A new row starts at index 0, columns, 2 * columns and so on, so each row holds at
            // most columns cells.
            if (index % columns == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                addView(linearLayout);
            }

            View itemView = inflater.inflate(R.layout.adapter_session_gridview_item, linearLayout, false);
            // The view id is the session type, which lets the shared click listener tell which
            // session was tapped by calling getId. Sessions with the same type get the same id.
            itemView.setId(session.getType());

            TextView textView = itemView.findViewById(R.id.tv_type);
            textView.setText(session.getName());

            ElementIconView elementIconView = itemView.findViewById(R.id.iv_type);
            elementIconView.setType(session.getType());

            itemView.setOnClickListener(listener);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            // Only the first cell of a row gets the outer start margin.
            params.setMarginStart((index % columns == 0) ? spaceNormal : 0);
            // index is incremented before the test, so the cell that completes a row gets the
            // outer end margin and every other cell gets interSpace. With 4 columns, index 3
            // becomes 4 and 4 % 4 == 0. A partly filled last row ends with interSpace.
            params.setMarginEnd((++index % columns == 0) ? spaceNormal : interSpace);

            linearLayout.addView(itemView, params);
        }
    }
}
