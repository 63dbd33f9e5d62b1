/*
 * Vertical single-choice list whose rows are built and restyled by an ItemRenderer supplied by the
 * caller, with a divider drawn between rows. setItems rebuilds all rows and marks the initial
 * choice. A click calls the renderer once for every row and records the clicked row as
 * currentSelectView.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.support.ui.R;

import java.util.List;

public class SelectItemVerticalLayout extends LinearLayout {

    public View currentSelectView;

    public SelectItemVerticalLayout(Context context) {
        super(context);
        init();
    }

    public SelectItemVerticalLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectItemVerticalLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setOrientation(VERTICAL);
        //设置item的分割线
        setDividerDrawable(getResources().getDrawable(R.drawable.drawable_divider_horizontal));
        // SHOW_DIVIDER_MIDDLE draws the divider only between children, never above the first or
        // below the last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public interface ItemRenderer {

        /**
         * 创建item对应的view
         *
         * @param obj 实体
         * @param root 父view
         * @return view
         */
        View createView(@NonNull Object obj, @NonNull ViewGroup root);

        /**
         * item view UI更新。
         * <p>当点击item时，调用该方法，将选择的时的相关逻辑加在这个方法里</p>
         * <p>在初始化时，当其为默认选择项时，也会调用该方法</p>
         *
         * @param isSelectClick 是否由选择点击更新，非初始化时的更新
         * @param itemRoot 根结点，即点击的结点
         * @param itemView 当前要更新的结点，有时没有包裹一层时为一个结点
         * @param obj 实体
         */
        void updateSelection(boolean isSelectClick, @Nullable View itemRoot,
                             @NonNull View itemView, @NonNull Object obj);
    }

    public final void selectItem(ItemRenderer itemRenderer, View itemView, Object obj, View root) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Each child receives the same clicked view and its object, so the renderer tells the
            // selected row from the others by comparing itemRoot with itemView.
            itemRenderer.updateSelection(true, itemView, getChildAt(i), obj);
        }
        currentSelectView = itemView;
    }

    /**
     * 展示数据
     *
     * @param items 数据集合
     * @param selectIndex 选择项
     * @param itemRenderer item ui渲染机制
     */
    public void setItems(@Nullable List items, int selectIndex,
                         @Nullable ItemRenderer itemRenderer) {
        removeAllViews();
        // Stays null if selectIndex matches no created row or if there are no items.
        currentSelectView = null;
        if (items != null && itemRenderer != null) {
            int index = 0;
            for (Object obj : items) {
                View view = itemRenderer.createView(obj, this);
                // Rows for which the renderer returns null are skipped and not counted, so
                // selectIndex counts created rows only. For example, if the first of A, B, C gives
                // null, index 0 is B.
                if (view != null) {
                    addView(view);
                    if (selectIndex == index) {
                        // Initial marking passes false and the row itself as root, and touches
                        // only that row, so the other rows keep the look they were created with.
                        itemRenderer.updateSelection(false, view, view, obj);
                        currentSelectView = view;
                    }
                    // 处理点击
                    view.setOnClickListener(v -> selectItem(itemRenderer, view, obj, v));
                    ++index;
                }
            }
        }
    }

    public View getCurrentSelectView() {
        return currentSelectView;
    }
}
