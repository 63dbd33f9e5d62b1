/*
 * Builds a horizontal strip of four equal-width count items and fills them from a map of
 * statistics. Each item is inflated from the same item layout and has a count text and a
 * description text. initItems inflates the items once and, for type 4, seeds zero counts and their
 * labels. bindData calls initItems first, so the TextView fields are set before it writes the
 * parsed counts. setCountColor recolours whichever count views exist. Only type 4 fills any text;
 * any other type leaves the four items inflated but empty.
 */
package com.melsanor.view.countlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;

import java.util.HashMap;

import app.util.screen.DensityUtils;

/**
 * 由四个等宽计数项组成的统计展示布局
 */
public class StatisticalShowCountLayout extends LinearLayout {
    /**
     * Count and description views of items 1 to 4, left to right. They stay null until initItems
     * has inflated the items.
     */
    public TextView text_count_1;
    public TextView text_count_2;
    public TextView text_count_3;
    public TextView text_count_4;
    public TextView text_desc_1;
    public TextView text_desc_2;
    public TextView text_desc_3;
    public TextView text_desc_4;

    public StatisticalShowCountLayout(Context context) {
        super(context);
    }

    public StatisticalShowCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticalShowCountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs once per instance, because any existing child, including one declared in XML, makes it
     * return. The type passed on the first call therefore decides whether the placeholder texts
     * are set. It is synchronized so two callers cannot both pass the empty check and add eight
     * views.
     */
    public synchronized void initItems(int type) {
        // already inflated
        if (getChildCount() != 0) {
            return;
        }

        Context context = getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        setBaselineAligned(false);
        setMinimumHeight(DensityUtils.dpToPx(context, 100.0F));

        // The item is inflated without a parent, so its own root layout params are dropped and the
        // weighted params passed to addView below decide its size.
        View viewItem1 = layoutInflater.inflate(R.layout.widget_count_item, null);
        text_count_1 = viewItem1.findViewById(R.id.tv_count);
        text_desc_1 = viewItem1.findViewById(R.id.tv_desc);

        // Zero width with weight 1 on each of the four items splits the row width equally. Full
        // height lets each item fill the 100dp minimum height or more.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        addView(viewItem1, layoutParams);

        View viewItem2 = layoutInflater.inflate(R.layout.widget_count_item, null);
        text_count_2 = viewItem2.findViewById(R.id.tv_count);
        text_desc_2 = viewItem2.findViewById(R.id.tv_desc);

        LayoutParams layoutParams2 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams2.weight = 1;
        addView(viewItem2, layoutParams2);

        View viewItem3 = layoutInflater.inflate(R.layout.widget_count_item, null);
        text_count_3 = viewItem3.findViewById(R.id.tv_count);
        text_desc_3 = viewItem3.findViewById(R.id.tv_desc);

        LayoutParams layoutParams3 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams3.weight = 1;
        addView(viewItem3, layoutParams3);

        View viewItem4 = layoutInflater.inflate(R.layout.widget_count_item, null);
        text_count_4 = viewItem4.findViewById(R.id.tv_count);
        text_desc_4 = viewItem4.findViewById(R.id.tv_desc);

        LayoutParams layoutParams4 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams4.weight = 1;
        addView(viewItem4, layoutParams4);

        if (type == 4) {
            text_count_1.setText("0");
            text_count_2.setText("0");
            text_count_3.setText("0");
            text_count_4.setText("0");

            // Quantity 0 selects the plural form the locale uses for zero until bindData supplies
            // the real counts.
            text_desc_1.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.photo_total, 0));
            text_desc_2.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.session_likes_total, 0));
            text_desc_3.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Responded));
            text_desc_4.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.watch_count));

            // Only the type 4 setup forces the Text1 colour on the counts; other types keep
            // whatever the item layout defines.
            setCountColor(getResources().getColor(com.melsanor.support.ui.R.color.Text1));
        }
    }

    /**
     * A null map returns before initItems runs, so nothing is inflated or drawn.
     */
    public void bindData(int type, HashMap hashMap) {
        if (hashMap == null) {
            return;
        }

        // Guarantees the TextView fields are non-null before they are written below; it does
        // nothing after the first call.
        initItems(type);

        if (type == 4) {
            int commitPictures = NumberUtil.parseInt(hashMap.get("commitPictures"));
            int likeNum = NumberUtil.parseInt(hashMap.get("likeNum"));
            int commitNum = NumberUtil.parseInt(hashMap.get("commitNum"));
            int readNum = NumberUtil.parseInt(hashMap.get("readNum"));

            // Each count is formatted by NumberUtil with a flag telling whether the UI language is
            // Chinese, so the same number can be shown differently per locale.
            text_count_1.setText(NumberUtil.formatNumber(commitPictures, LanguageUtil.isLanguageChina()));
            text_count_2.setText(NumberUtil.formatNumber(likeNum, LanguageUtil.isLanguageChina()));
            text_count_3.setText(NumberUtil.formatNumber(commitNum, LanguageUtil.isLanguageChina()));
            text_count_4.setText(NumberUtil.formatNumber(readNum, LanguageUtil.isLanguageChina()));

            // Only the first two labels are plurals, and they are re-picked for the parsed counts;
            // for example, commitPictures 1 selects the singular form. Labels 3 and 4 keep the
            // fixed strings set in initItems.
            text_desc_1.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.photo_total, commitPictures));
            text_desc_2.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.session_likes_total, likeNum));
        }
    }

    /**
     * The null checks let this run before initItems, in which case it does nothing. The colour is
     * not stored, so items inflated later are not tinted.
     */
    public void setCountColor(int color) {
        if (text_count_1 != null) {
            text_count_1.setTextColor(color);
        }
        if (text_count_2 != null) {
            text_count_2.setTextColor(color);
        }
        if (text_count_3 != null) {
            text_count_3.setTextColor(color);
        }
        if (text_count_4 != null) {
            text_count_4.setTextColor(color);
        }
    }
}
