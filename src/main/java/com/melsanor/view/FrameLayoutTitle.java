/*
 * Shows a standard cell with a title and an optional description. getInflateLayoutId names the
 * cell_standard layout, and initView looks up the wrapper, title and description views in it. The
 * setters do nothing while those views are null or when given empty text, so such calls leave the
 * cell as it was.
 */
package com.melsanor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melsanor.support.ui.IFrameLayout;
import com.melsanor.support.ui.R;

import cellview.CellViewHelper;

import app.util.screen.DensityUtils;

/**
 * 说明：
 * 请对标 cell_standard.xml
 *
 */
public class FrameLayoutTitle extends IFrameLayout {


    public View wrapper;
    public TextView titleView;
    public TextView descView;




    public FrameLayoutTitle(Context context) {
        super(context);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        wrapper = findViewById(R.id.wrapper);
        titleView = (TextView)findViewById(R.id.cell_standard_title);
        descView = (TextView)findViewById(R.id.cell_standard_desc);
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.cell_standard;
    }

    public void setContent(String content) {
        // The description becomes visible only when non-empty content is set, and empty content
        // keeps the previous text and visibility.
        if (descView == null) return;
        if ( TextUtils.isEmpty(content) ) return;

        descView.setText(content);
        descView.setVisibility(VISIBLE);

        // Passes a 328dp width cap to CellViewHelper, which lays out the title and description
        // together within it.
        int maxWidth2 = DensityUtils.dpToPx(getContext(), 328);
        CellViewHelper.layoutTitleAndDesc(titleView, descView, maxWidth2);
    }

    public void setOnclick(OnClickListener onclick) {
        // The listener goes on the wrapper view rather than on this layout.
        if ( wrapper !=null ) {
            wrapper.setOnClickListener(onclick);
        }
    }

    public void setTitle(String title) {
        if ( titleView == null ) return;
        if ( TextUtils.isEmpty(title) ) return;

        titleView.setText(title);
    }

    public FrameLayoutTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutTitle(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }


}
