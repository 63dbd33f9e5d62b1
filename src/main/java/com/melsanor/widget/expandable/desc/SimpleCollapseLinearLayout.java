/*
 * Shows a block of text that collapses to a set number of lines, with a tappable arrow label that
 * toggles it and switches between expand and collapse captions. The constructors only read
 * attributes. The text view is inflated lazily on the first setContent call, and the arrow
 * listener and the click handler both work on the descView it stores.
 */
package com.melsanor.widget.expandable.desc;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.CollapseTextView;
import com.melsanor.support.ui.R;

import app.util.screen.DensityUtils;

public class SimpleCollapseLinearLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Default of four lines, replaced by readAttributes from arrowCollapseLines.
     */
    public int collapseLines = 4;
    public float arrowTextSize;
    public float contentTextSize;
    public int contentTextColor;
    public int arrowTextColor;

    public String collapseText;
    public String expandText;

    public CollapseTextView descView;

    public SimpleCollapseLinearLayout(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public SimpleCollapseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs, 0);
    }

    public SimpleCollapseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 获取自定义的属性
     */
    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes defStyleAttr so theme-level styles apply; attrs is null for the code-only
        // constructor, and then every field takes its fallback.
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.CollapseLayout, defStyleAttr, 0);
        try {
            // Fallbacks are 15dp for both text sizes, Text1 for the content colour and SubColor
            // for the arrow colour, all resolved here to pixels or colour ints.
            this.contentTextSize = typedArray.getDimension(R.styleable.CollapseLayout_contentTextSize, DensityUtils.dpToPx(context, 15.0F));
            this.arrowTextSize = typedArray.getDimension(R.styleable.CollapseLayout_arrowTextSize, DensityUtils.dpToPx(context, 15.0F));
            this.contentTextColor = typedArray.getColor(R.styleable.CollapseLayout_contentTextColor, ContextCompat.getColor(context, R.color.Text1));
            this.arrowTextColor = typedArray.getColor(R.styleable.CollapseLayout_arrowTextColor, ContextCompat.getColor(context, R.color.SubColor));
            this.collapseLines = typedArray.getInt(R.styleable.CollapseLayout_arrowCollapseLines, 4);

            final String expand = typedArray.getString(R.styleable.CollapseLayout_arrowExpandText);
            final String collapse = typedArray.getString(R.styleable.CollapseLayout_arrowCollapseText);
            // A missing or empty caption becomes an empty string, so the arrow never gets null
            // text.
            this.expandText = TextUtils.isEmpty(expand) ? "" : expand;
            this.collapseText = TextUtils.isEmpty(collapse) ? "" :
                    collapse;
        } finally {
            typedArray.recycle();
        }

    }

    /**
     * Builds the view only once: later calls see descView set and return, so repeated setContent
     * calls reuse the same view.
     */
    public final void inflateDescView() {
        if (descView == null) {
            // Inflated without a parent, so the layout params passed to addView below decide its
            // size.
            final View rootViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_partical_desc, null);
            final CollapseTextView descTv = rootViewLayout.findViewById(R.id.tv_desc);
            // LinkMovementMethod lets link spans in the content receive taps.
            descTv.setMovementMethod(LinkMovementMethod.getInstance());

            descTv.setTextColor(this.contentTextColor);
            // getDimension already returned pixels, so the pixel unit keeps the size from being
            // scaled a second time.
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentTextSize);

            final TextView arrowTextView = rootViewLayout.findViewById(R.id.tv_desc_arrow);
            // Without the arrow view the text still collapses to collapseLines, but nothing can
            // toggle it.
            if (arrowTextView != null) {
                // 箭头样式设置
                arrowTextView.setTextColor(this.arrowTextColor);
                arrowTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.arrowTextSize);
                arrowTextView.setText(this.expandText);
                descTv.setOnArrowShowListener(new CollapseTextView.OnArrowShowListener() {
                    // Collapsed text shows the expand caption and expanded text shows the collapse
                    // caption; the arrow starts with the expand caption.
                    @Override
                    public void onCollapsedChanged(boolean isCollapsed) {
                        // 折叠状态变化
                        arrowTextView.setText(isCollapsed ? getExpandText(SimpleCollapseLinearLayout.this) : getCollapseText(SimpleCollapseLinearLayout.this));
                    }

                    @Override
                    public void onArrowVisibilityChanged(boolean isShowArrow) {
                        // GONE means a hidden arrow takes no space in the layout.
                        arrowTextView.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
                    }
                });

                arrowTextView.setOnClickListener(this);
            }

            // 折叠行数设置
            descTv.setCollapseLine(this.collapseLines);

            // Full width and wrap height, so the block grows with its text.
            addView(rootViewLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            // 赋值
            this.descView = descTv;
        }

    }

    public void setContent(CharSequence content) {
        inflateDescView();
        this.descView.setText(content);
    }

    @Override
    public void onClick(View v) {
        // 点击展开更多/收起
        if (v.getId() == R.id.tv_desc_arrow) {
            // Flips the current collapsed state, so each tap alternates between expanded and
            // collapsed.
            if (this.descView != null) {
                this.descView.setCollapsed(!this.descView.isCollapsed());
            }
        }
    }

    /**
     * Static accessors let the anonymous arrow listener read the captions of the enclosing layout.
     */
    public static String getExpandText(SimpleCollapseLinearLayout simpleCollapseLinearLayout) {
        return simpleCollapseLinearLayout.expandText;
    }

    public static String getCollapseText(SimpleCollapseLinearLayout simpleCollapseLinearLayout) {
        return simpleCollapseLinearLayout.collapseText;
    }
}
