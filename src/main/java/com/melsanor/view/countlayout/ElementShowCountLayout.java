/*
 * Shows four equal-width count tiles, each a count above a description, built once by initItems().
 * Descriptions and the active color can be set before or after building, because setDescText() and
 * setActivate() store their values and initItems() applies them again. setCountText() writes only
 * to tiles that already exist and skips empty text, so counts must be set after initItems(). Type
 * 16 also fills default counts and descriptions from resources.
 */
package com.melsanor.view.countlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;

import app.util.screen.DensityUtils;

/**
 * 4 个 table
 *
 */
public class ElementShowCountLayout extends LinearLayout {
    /**
     * Defaults to active. It is kept so initItems() can apply a color chosen before the tiles
     * existed.
     */
    public boolean activated = true;
    public TextView countText1;
    public TextView countText2;
    public TextView countText3;
    public TextView countText4;
    public TextView descText1;
    public TextView descText2;
    public TextView descText3;
    public TextView descText4;
    /**
     * Filled by setDescText(). Null means none was given, and initItems() then keeps or
     * substitutes the default.
     */
    public String customDesc1;
    public String customDesc2;
    public String customDesc3;
    public String customDesc4;

    public ElementShowCountLayout(Context context) {
        super(context);
    }

    public ElementShowCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElementShowCountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs at most once per layout: any existing child makes it return, so a second call keeps the
     * first call's texts. It is synchronized so two callers cannot both pass the child check and
     * each add a set of tiles.
     */
    public synchronized void initItems(int type) {
        if (getChildCount() != 0) return;
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        setBaselineAligned(false);
        setMinimumHeight(DensityUtils.dpToPx(context, 100));

        LinearLayout.LayoutParams params;
        // 参与人数
        View item = inflater.inflate(R.layout.widget_count_item, null);
        countText1 = (TextView) item.findViewById(R.id.tv_count);
        descText1 = (TextView) item.findViewById(R.id.tv_desc);
        // Zero width with weight 1 splits the row evenly among the four tiles.
        params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(item, params);

        // 作答耗用时长
        item = inflater.inflate(R.layout.widget_count_item, null);
        countText2 = (TextView) item.findViewById(R.id.tv_count);
        descText2 = (TextView) item.findViewById(R.id.tv_desc);
        params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(item, params);

        // 平均得分
        item = inflater.inflate(R.layout.widget_count_item, null);
        countText3 = (TextView) item.findViewById(R.id.tv_count);
        descText3 = (TextView) item.findViewById(R.id.tv_desc);
        params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(item, params);

        // 全对率
        item = inflater.inflate(R.layout.widget_count_item, null);
        countText4 = (TextView) item.findViewById(R.id.tv_count);
        descText4 = (TextView) item.findViewById(R.id.tv_desc);
        params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(item, params);

        // Type 16 starts every count at zero, with a time-style zero in the second tile, and takes
        // descriptions from string resources unless a custom one was stored. Other types apply
        // only custom descriptions and otherwise keep the inflated layout's text.
        if (type == 16) {
            countText1.setText("0");
            countText2.setText("00:00:00");
            countText3.setText("0");
            countText4.setText("0");
            descText1.setText(customDesc1 == null ? XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Responded) : customDesc1);
            descText2.setText(customDesc2 == null ? XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ratting_average_time) : customDesc2);
            descText3.setText(customDesc3 == null ? XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ratting_average) : customDesc3);
            descText4.setText(customDesc4 == null ? XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ratting_full_marks) : customDesc4);
        } else {
            if (customDesc1 != null) descText1.setText(customDesc1);
            if (customDesc2 != null) descText2.setText(customDesc2);
            if (customDesc3 != null) descText3.setText(customDesc3);
            if (customDesc4 != null) descText4.setText(customDesc4);
        }
        // Colors the new count texts with the stored state.
        setActivate(activated);
    }

    /**
     * Stores the text even before initItems(), so it survives the first build. Indices outside 1
     * to 4 change nothing. Returns this for chaining.
     */
    public ElementShowCountLayout setDescText(int index, String text) {
        switch (index) {
            case 1:
                customDesc1 = text;
                if (descText1 != null) {
                    descText1.setText(text);
                }
                break;
            case 2:
                customDesc2 = text;
                if (descText2 != null) {
                    descText2.setText(text);
                }
                break;
            case 3:
                customDesc3 = text;
                if (descText3 != null) {
                    descText3.setText(text);
                }
                break;
            case 4:
                customDesc4 = text;
                if (descText4 != null) {
                    descText4.setText(text);
                }
                break;
        }
        return this;
    }

    /**
     * Unlike setDescText(), nothing is stored: a call before initItems(), or with null or empty
     * text, is dropped. Returns this for chaining.
     */
    public ElementShowCountLayout setCountText(int index, String text) {

        switch (index) {
            case 1:
                if (countText1 != null && !TextUtils.isEmpty(text)) {
                    countText1.setText(text);
                }
                break;
            case 2:
                if (countText2 != null && !TextUtils.isEmpty(text)) {
                    countText2.setText(text);
                }
                break;
            case 3:
                if (countText3 != null && !TextUtils.isEmpty(text)) {
                    // Only the third tile goes through NumberUtil.floatToFractionDigits, with 1 as
                    // the digit argument.
                    countText3.setText(NumberUtil.floatToFractionDigits(text, 1));
                }
                break;
            case 4:
                if (countText4 != null && !TextUtils.isEmpty(text)) {
                    countText4.setText(text);
                }
                break;
        }
        return this;
    }

    public void setActivate(boolean activated) {
        this.activated = activated;
        // Active tiles use Text1 and inactive ones Text2. Only the count texts change color; the
        // descriptions keep theirs.
        int color = getResources().getColor(this.activated ? com.melsanor.support.ui.R.color.Text1 : com.melsanor.support.ui.R.color.Text2);
        if (countText1 != null) {
            countText1.setTextColor(color);
        }
        if (countText2 != null) {
            countText2.setTextColor(color);
        }
        if (countText3 != null) {
            countText3.setTextColor(color);
        }
        if (countText4 != null) {
            countText4.setTextColor(color);
        }
    }
}
