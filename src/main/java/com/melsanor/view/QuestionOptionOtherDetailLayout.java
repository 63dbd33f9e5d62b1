/*
 * Vertical list that shows one single-line row per string, reusing row views across setData calls
 * instead of rebuilding them. items holds the row holders in the same order as the child views, so
 * holder i owns child i. Surplus rows are hidden with GONE rather than removed.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melsanor.adapter.item.QuestionOptionOtherDetailItem;
import com.melsanor.model.OrderString;

import java.util.ArrayList;
import java.util.List;

/**
 * 其它列表界面
 */
public class QuestionOptionOtherDetailLayout extends LinearLayout {

    /**
     * -1 means no limit; any other value caps how many rows setData shows.
     */
    public int maxShowCount = -1;
    public ArrayList<QuestionOptionOtherDetailItem> items = new ArrayList<>();

    public QuestionOptionOtherDetailLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public QuestionOptionOtherDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public QuestionOptionOtherDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * 初始化界面
     * @param context 上下文
     */
    public final void initLayout(Context context) {
        setOrientation(VERTICAL);
    }

    public void setData(List<OrderString> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        int itemCount = getChildCount();
        int dataSize = data.size();
        if (maxShowCount != -1) {
            dataSize = Math.min(maxShowCount, dataSize);
        }
        // For example, with 5 existing rows and 3 entries, rows 3 and 4 are hidden and rows 0 to 2
        // are rebound.
        if (itemCount - dataSize > 0) {
            for (int index = dataSize; index < itemCount; index++) {
                getChildAt(index).setVisibility(GONE);
            }
        }
        for (int index = 0; index < dataSize; index++) {
            OrderString item = data.get(index);
            QuestionOptionOtherDetailItem holder;
            // Reuse takes items.get(index) for child index, which holds while every child was
            // added by this loop.
            if (itemCount > index) {
                holder = items.get(index);
                getChildAt(index).setVisibility(VISIBLE);
            } else {
                holder = new QuestionOptionOtherDetailItem(this);
                holder.setSingleLine(true);
                items.add(holder);
                addView(holder.getItemView());
            }
            holder.bind(index, item);
        }
    }

    /**
     * 最多展示多少条数据
     * @param maxShowCount 最多展示条数
     */
    public void setMaxShowCount(int maxShowCount) {
        // Applies from the next setData call.
        this.maxShowCount = maxShowCount;
    }

}
