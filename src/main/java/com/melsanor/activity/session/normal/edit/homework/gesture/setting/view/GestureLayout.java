/*
 * Base vertical list for gesture rows: setData copies the list, hides the whole view when the list
 * is empty, inflates rows as needed up to getLimitCount, binds the visible rows through the
 * subclass's bindItem and hides any leftover rows. Subclasses supply the row layout and the
 * binding, and may lower the default limit of 10.
 */
package com.melsanor.activity.session.normal.edit.homework.gesture.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势展示
 *
 */
public abstract class GestureLayout extends LinearLayout {

    /**
     * The layout's own copy of the last list passed to setData; getData exposes this same list,
     * not a copy.
     */
    public final List<GestureData> items = new ArrayList<>();

    public GestureLayout(Context context) {
        super(context);
    }

    public GestureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @UiThread
    public final void setData(@NonNull List<GestureData> items) {
        this.items.clear();
        this.items.addAll(items);

        if (this.items.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // Rows are capped at the limit; with 12 items and the default limit, only 10 rows are
        // bound.
        int count = Math.min(this.items.size(), getLimitCount());
        ensureChildViews(count);

        // Loops over every existing child, so rows inflated for an earlier, longer list are hidden
        // rather than removed and can be reused later.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i < count) {
                child.setVisibility(VISIBLE);
                bindItem(this.items.get(i), child, i);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * Each inflate appends at the end, so getChildAt is null only past the last child; this relies
     * on each item layout adding exactly one child per inflate.
     */
    public final void ensureChildViews(int count) {
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) == null) {
                LayoutInflater.from(getContext()).inflate(getItemLayoutId(), this, true);
            }
        }
    }

    @NonNull
    public final List<GestureData> getData() {
        return items;
    }

    public abstract void bindItem(GestureData gestureData, View itemView, int position);

    @LayoutRes
    public abstract int getItemLayoutId();

    public int getLimitCount() {
        return 10;
    }
}
