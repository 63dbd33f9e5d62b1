/*
 * Binds an AiRecommendSection on pad screens: a title, a "watch all" action that opens the AI
 * recommendation route with the section title, and a FlexboxLayout of item views that are reused
 * across binds. The first bind computes the column width through
 * HomePageLayoutUtils.applyItemDivider. refreshItems then sizes each newly added item view to that
 * width before binding every child to the item at its index.
 */
package com.melsanor.homepage.homepage.component.airecommendelement.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.library.base.XApplication;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;

import homepage.recommend2.AiRecommendSection;

import java.util.HashMap;

import homepage2.HomePageLayoutUtils;

import app.router3.RouterHelper;

public class HomePageAiRecommendElementPadViewHolder extends HomePageViewHolder<AiRecommendSection> {

    public final TextView titleView;
    public final TextView actionView;
    public final FlexboxLayout cardLayout;
    /**
     * Zero means the width has not been computed yet; it is set on the first bind and kept after
     * that.
     */
    public int columnWidth;
    /**
     * Section from the last bind, read by the action click and by refreshItems.
     */
    public AiRecommendSection data;

    public HomePageAiRecommendElementPadViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_component_common_card_layout_pad);

        titleView = itemView.findViewById(R.id.titleView);
        actionView = itemView.findViewById(R.id.titleActionView);
        actionView.setOnClickListener(this::onActionClick);
        cardLayout = itemView.findViewById(R.id.cardLayout);
    }

    /**
     * 查看全部 点击事件
     */
    private void onActionClick(View view) {
        final Context context = itemView.getContext();

        openAiRecommend(context);
    }

    @Override
    public void bind(AiRecommendSection data) {
        this.data = data;

        titleView.setText(resolveTitle(data));

        String action = watchAllText(data);
        if (TextUtils.isEmpty(action)) {
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(action);
        }

        // Runs before refreshItems so that item views added during this bind get the computed
        // width instead of zero.
        if (columnWidth == 0) {
            // 首次绑定时计算卡片宽度
            columnWidth = HomePageLayoutUtils.applyItemDivider(parent, cardLayout);
        }

        refreshItems();
    }

    /**
     * 创建内容单元 item
     */
    public final HomePageAiRecommendElementItemView createItemView(Context context) {
        HomePageAiRecommendElementItemView v = new HomePageAiRecommendElementItemView(context);
        v.initViews(HomePageAiRecommendElementItemView.ViewConfig.PAD);
        return v;
    }

    public final String resolveTitle(AiRecommendSection data) {
        return data.getTitle();
    }

    public final String watchAllText(AiRecommendSection data) {
        return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.watch_all);
    }

    /**
     * Reads the title from the last bound section, so bind must have run before the action is
     * clicked.
     */
    public final void openAiRecommend(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", data.getTitle());

        RouterHelper.openUriWithParams(context, "umu://homepage/ai-recommend", params);
    }

    /**
     * 刷新item
     */
    public final void refreshItems() {
        // Makes the child count equal the section's item count, by trimming from the end or
        // appending, then rebinds every child by index. For example, 5 children and 3 items remove
        // children 3 and 4, while 2 children and 4 items add two views.
        int childCount = cardLayout.getChildCount();
        int size = data.getItemCount();
        Context context = itemView.getContext();

        if (childCount > size) {
            // 移除
            cardLayout.removeViews(size, childCount - size);
        } else if (size > childCount) {
            // 添加
            for (int i = 0, c = size - childCount; i < c; i++) {
                // Only new views get this width; existing children keep the layout params they
                // were created with.
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                HomePageAiRecommendElementItemView item = createItemView(context);
                item.setLayoutParams(lp);

                cardLayout.addView(item);
            }
        }

        for (int i = 0, count = cardLayout.getChildCount(); i < count; i++) {
            ((HomePageAiRecommendElementItemView) cardLayout.getChildAt(i)).bind(data.getItem(i));
        }
    }

}
