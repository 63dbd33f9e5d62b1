/*
 * Renders a module's categories as tappable tags in a LineCountLimitFlexboxLayout that holds three
 * lines when collapsed, plus an expand/collapse toggle view. bind copies the data and rebuilds the
 * tags through updateState, which either expands and appends the toggle, or collapses and waits
 * for the layout's state callback. On collapse, onStateChanged passes the last visible line to
 * fitLastLine, which makes room for the toggle by appending it, shrinking the last tag or hiding
 * it, and then posts the toggle's insertion. Taps on a tag go to CategoryClickListener with the
 * current module.
 */
package com.component.homepage.fragment.adapter.vh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.bean.module.HomeModule;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;
import com.melsanor.homepage.R;
import com.melsanor.widget.expandable.tags.ExpandState;
import com.melsanor.widget.expandable.tags.LineCountLimitFlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final LineCountLimitFlexboxLayout flexboxLayout;
    /**
     * A private copy of the module's data. bind compares new data against it to skip rebuilding
     * unchanged content.
     */
    public List items;
    /**
     * NONE after a bind that rebuilds the tags; a click on the toggle switches it between EXPANDED
     * and COLLAPSED.
     */
    public ExpandState expandState;
    /**
     * Inflated once and moved between positions in the flexbox instead of being recreated.
     */
    public final View expandView;
    public final ImageView expandIcon;
    /**
     * 16sp in pixels. It is used both for the tag arrow's bounds and for estimating a tag's width.
     */
    public final int expandIconSize;
    /**
     * Three toggle slots wide, where each slot is the toggle's minimum width plus the content
     * margin. At density 2 and font scale 1 this is (48 + 32 + 16) * 3 = 288px.
     */
    public final int collapsedWidth;

    // 剩余可用宽度
    public final int containerWidth;
    public final View dividerView;

    // 当前模块
    public HomeModule homeModule;

    // 监听点击事件
    public CategoryClickListener listener;

    public CategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        Context context = itemView.getContext();

        flexboxLayout = itemView.findViewById(R.id.flexboxLayout);
        dividerView = itemView.findViewById(R.id.divider);
        expandView = LayoutInflater.from(context).inflate(R.layout.homepage_category_expand, flexboxLayout, false);
        expandView.setOnClickListener(this::onExpandClick);
        expandIcon = expandView.findViewById(R.id.iv_expand);

        expandIconSize = DensityUtils.spToPx(context, 16);
        int expandItemMinWidth = DensityUtils.dpToPx(context, 24) + DensityUtils.spToPx(context, 16); // icon text
        int flexContentMargin = DensityUtils.dpToPx(context, 8);

        collapsedWidth = (expandItemMinWidth + flexContentMargin) * 3;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) flexboxLayout.getLayoutParams();
        // The width a collapsed last line may fill while still leaving one toggle slot. For
        // example, 1080 − 16 − 16 − 80 − 16 = 952px with 16px side margins at density 2.
        containerWidth = ScreenUtil.getScreenWidth()
                - layoutParams.leftMargin - layoutParams.rightMargin
                - expandItemMinWidth - flexContentMargin;
        // The collapsed state shows at most three lines of tags.
        flexboxLayout.setCollapseLines(3);
    }

    public final void addExpandViewAt(int childIndex) {
        // Posted to the flexbox's queue so the toggle is inserted after the current callback
        // returns, rather than while the layout is reporting its state.
        flexboxLayout.post(() -> insertExpandView(childIndex));
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    public void bind(HomeModule homeModule, boolean compact) {
        // The divider is resized on every call, even when the data has not changed.
        ViewGroup.LayoutParams lp = dividerView.getLayoutParams();
        if (lp != null) {
            if (compact) {
                lp.height = DensityUtils.dpToPx(dividerView.getContext(), 1);
            } else {
                lp.height = DensityUtils.dpToPx(dividerView.getContext(), 8);
            }
            dividerView.setLayoutParams(lp);
        }

        // Equal data returns early, so the tags and expand state survive a rebind. homeModule is
        // also left as it was in that case.
        if (homeModule == null || homeModule.data == null || homeModule.data.equals(items)) {
            return;
        }
        this.homeModule = homeModule;
        // The list is copied so that the equality check above compares against the data as it was
        // at this bind.
        items = new ArrayList<>(homeModule.data);
        if (items.isEmpty()) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            // updateState treats NONE like COLLAPSED, so new data always starts collapsed.
            updateState(ExpandState.NONE);
        }
    }

    public final void insertExpandView(int childIndex) {
        // A view can have only one parent, so the toggle is detached from wherever it sits before
        // addView places it at the given index.
        ViewParent parent = expandView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(expandView);
        }
        flexboxLayout.addView(expandView, childIndex);
    }

    private void onExpandClick(View view) {
        // 点击 展开/收起
        updateState(expandState == ExpandState.EXPANDED ? ExpandState.COLLAPSED : ExpandState.EXPANDED);
    }

    public final void onItemClick(CategoryModel item, View clickedView) {
        if (listener != null) {
            listener.onCategoryClick(homeModule, item);
        }
    }

    public final void onStateChanged(ExpandState state, FlexLine line) {
        // Other states are ignored. Fitting runs once per collapse because the listener is
        // detached here and attached again only by updateState.
        if (state == ExpandState.COLLAPSED) {
            flexboxLayout.setStateChangeListener(null); //clear re-collapse callback
            fitLastLine(line);
        }
    }


    public final void updateState(ExpandState expandState) {
        this.expandState = expandState;
        // Every tag and the toggle are removed and rebuilt from items on each state change, so any
        // width or visibility changes made by fitLastLine are discarded.
        flexboxLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(flexboxLayout.getContext());
        for (Object o : items) {
            CategoryModel item = (CategoryModel) o;
            View view = inflater.inflate(R.layout.homepage_category_item, flexboxLayout, false);
            TextView text = (TextView) view;
            text.setText(item.name);
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), com.melsanor.support.ui.R.drawable.arrow_end);
            // Each tag gets an end arrow sized expandIconSize square.
            drawable.setBounds(0, 0, expandIconSize, expandIconSize);
            text.setCompoundDrawablesRelative(null, null, drawable, null);
            text.setOnClickListener(v -> onItemClick(item, v));
            flexboxLayout.addView(view);
        }
        // When expanded, the toggle goes at the very end with an up arrow. When collapsed, its
        // position is decided later in fitLastLine.
        if (expandState == ExpandState.EXPANDED) {
            flexboxLayout.expand();
            expandIcon.setImageResource(com.melsanor.support.ui.R.drawable.arrow_up);
            flexboxLayout.addView(expandView);
        } else {
            flexboxLayout.collapse();
            flexboxLayout.setStateChangeListener(this::onStateChanged);
        }
    }

    public final void fitLastLine(@Nullable FlexLine lastLine) {
        if (lastLine == null) {
            return;
        }
        // The down arrow marks the collapsed state.
        expandIcon.setImageResource(com.melsanor.support.ui.R.drawable.arrow_down);
        int mainSize = lastLine.getMainSize();
        // When the last line leaves room, the toggle goes right after its last tag. For example,
        // mainSize 700 against containerWidth 952.
        if (containerWidth > mainSize) {
            addExpandViewAt(lastLine.getFirstIndex() + lastLine.getItemCount());
            return;
        }
        // 需要调整的条目
        View view = flexboxLayout.getChildAt(lastLine.getFirstIndex() + lastLine.getItemCount() - 1);
        // The width falls back from the laid-out width to the measured width, then to an estimate
        // made of text width, padding, drawable padding and icon size, with 0.5 added before
        // truncation so the value is rounded.
        int itemWidth = view.getWidth();
        if (itemWidth == 0) {
            itemWidth = view.getMeasuredWidth();
            if (itemWidth == 0 && view instanceof TextView) {
                TextView text = (TextView) view;
                itemWidth = (int) (text.getPaint().measureText(text.getText().toString())
                        + text.getCompoundDrawablePadding()
                        + text.getPaddingLeft()
                        + text.getPaddingRight()
                        + expandIconSize + 0.5);
            }
        }
        // A wide tag is shrunk by the line's overflow. For example, mainSize 1000 and
        // containerWidth 952 give an overflow of 48, so a 300px tag becomes 252px.
        if (itemWidth > collapsedWidth) {
            // current width is larger than 3 arrow width, cut it down
            ViewGroup.MarginLayoutParams layoutParams = (FlexboxLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = itemWidth - (mainSize - containerWidth);
            view.setLayoutParams(layoutParams);
            addExpandViewAt(lastLine.getFirstIndex() + lastLine.getItemCount());
            return;
        }
        // A narrow tag is hidden, and the toggle is inserted at its index, which places it before
        // the hidden view.
        view.setVisibility(View.GONE);
        addExpandViewAt(lastLine.getFirstIndex() + lastLine.getItemCount() - 1);
    }

    public interface CategoryClickListener {
        /**
         * 同一目录下的Item Click 都走一个逻辑
         */
        void onCategoryClick(HomeModule homeModule, CategoryModel categoryModel);
    }
}
