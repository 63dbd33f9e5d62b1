/*
 * Shows up to four participation counts in a wrapping flexbox, with a divider between items. The
 * four item views are created once in the constructor and reused. setData fills the leading items
 * from non-null entries and hides the rest. onMeasure gives each item a minimum width of half the
 * width left after a 10dp gap, so items pair up two per line.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.model.GroupCreateElementParticipate;

import java.util.ArrayList;
import java.util.List;

import app.util.screen.DensityUtils;

public class GroupCreateParticipateLayout extends FlexboxLayout {

    public List<GroupCreateParticipateItem> items;

    public GroupCreateParticipateLayout(Context context) {
        super(context);
        initItems(context);
    }

    public GroupCreateParticipateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItems(context);
    }

    public GroupCreateParticipateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems(context);
    }

    private void initItems(Context context) {
        setFlexWrap(com.google.android.flexbox.FlexWrap.WRAP);
        setShowDivider(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.drawable_divider_group_create_participate));
        items = new ArrayList<>();
        GroupCreateParticipateItem item;
        // The fixed count of 4 matches the limit that setData applies to incoming data.
        for (int i = 0; i < 4; i++) {
            item = addItem(context);
            items.add(item);
        }
    }

    public final GroupCreateParticipateItem addItem(Context context) {
        GroupCreateParticipateItem item = new GroupCreateParticipateItem(context);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A flex grow of 1 lets the items on one line share any leftover width.
        layoutParams.setFlexGrow(1);
        addView(item, layoutParams);
        return item;
    }

    /**
     * Holds the last measured width, so minimum widths are recomputed and a second measure pass
     * runs only when the width changes.
     */
    public int lastWidth;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        if (width != lastWidth) {
            lastWidth = width;

            Context context = getContext();
            // For example, a width of 700 px with 10dp equal to 30 px leaves 670 px, which gives a
            // minimum width of 335 px per item.
            int itemTotalWidth = width - DensityUtils.dpToPx(context, 10);
            int itemWidth = itemTotalWidth / 2;
            FlexboxLayout.LayoutParams lp;
            for (GroupCreateParticipateItem view : items) {
                lp = (LayoutParams) view.getLayoutParams();
                lp.setMinWidth(itemWidth);
            }
            // The flexbox has already been measured with the old minimum widths, so it is measured
            // again to apply the new ones.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setData(List<GroupCreateElementParticipate> data) {
        List<GroupCreateElementParticipate> bindData = new ArrayList<>();
        if (data != null) {
            // Null entries are skipped and collection stops at four. Null data hides every item.
            for (GroupCreateElementParticipate e : data) {
                if (e == null) {
                    continue;
                }
                bindData.add(e);
                if (bindData.size() >= 4) {
                    break;
                }
            }
        }

        int bindCount = bindData.size();

        GroupCreateParticipateItem item;
        for (int i = 0, size = items.size(); i < size; i++) {
            item = items.get(i);
            if (bindCount > i) {
                item.setVisibility(View.VISIBLE);
                GroupCreateElementParticipate obj = bindData.get(i);
                // The session type and the user count are both converted with NumberUtil.parseInt
                // before binding.
                item.bindCount(NumberUtil.parseInt(obj.session_type), NumberUtil.parseInt(obj.total_user_count));
            } else {
                item.setVisibility(View.GONE);
            }
        }
    }
}
