/*
 * Phone counterpart of the pad section holder. It binds an AiRecommendSection into a title, a
 * "watch all" action and a LinearLayout of item views built with the PHONE layout. Item views are
 * reused across binds, and the action opens the AI recommendation route with the section title. No
 * column width is computed, so new items use the LinearLayout's default layout params.
 */
package com.melsanor.homepage.homepage.component.airecommendelement.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;

import homepage.recommend2.AiRecommendSection;

import java.util.HashMap;

import app.router3.RouterHelper;

public class HomePageAiRecommendElementPhoneViewHolder extends HomePageViewHolder<AiRecommendSection> {

    public final TextView titleView;
    public final TextView actionView;

    public final LinearLayout itemLayout;
    /**
     * Section from the last bind; openAiRecommend and refreshItems read it, so bind must come
     * first.
     */
    public AiRecommendSection data;

    public HomePageAiRecommendElementPhoneViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_component_common_card_layout_phone);

        titleView = itemView.findViewById(R.id.titleView);
        actionView = itemView.findViewById(R.id.titleActionView);
        actionView.setOnClickListener(this::onActionClick);
        itemLayout = itemView.findViewById(R.id.itemLayout);
    }

    /**
     * 创建内容单元 item
     */
    private HomePageAiRecommendElementItemView createItemView(Context context) {
        HomePageAiRecommendElementItemView v = new HomePageAiRecommendElementItemView(context);
        v.initViews(HomePageAiRecommendElementItemView.ViewConfig.PHONE);
        return v;
    }

    private String resolveTitle(AiRecommendSection data) {
        return data.getTitle();
    }

    private String watchAllText(AiRecommendSection data) {
        // Appends " >" to the localized text, so the result is never empty and bind always shows
        // the action view.
        return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.watch_all) + " >";
    }

    /**
     * 查看全部 点击事件
     */
    private void onActionClick(View view) {
        final Context context = itemView.getContext();

        openAiRecommend(context);
    }

    private void openAiRecommend(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", data.getTitle());

        RouterHelper.openUriWithParams(context, "umu://homepage/ai-recommend", params);
    }

    /**
     * 刷新item
     */
    private void refreshItems() {
        // Brings the child count to the section's item count, by removing surplus views from the
        // end or adding new ones, then binds child i to item i. With 4 children and 1 item,
        // removeViews(1, 3) leaves one view, which is bound to item 0.
        int childCount = itemLayout.getChildCount();
        int size = data.getItemCount();
        Context context = itemView.getContext();

        if (childCount > size) {
            // 移除
            itemLayout.removeViews(size, childCount - size);
        } else if (size > childCount) {
            // 添加
            for (int i = 0, count = size - childCount; i < count; i++) {
                itemLayout.addView(createItemView(context));
            }
        }

        for (int i = 0, count = itemLayout.getChildCount(); i < count; i++) {
            ((HomePageAiRecommendElementItemView) itemLayout.getChildAt(i)).bind(data.getItem(i));
        }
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

        // Runs after the header is set; every child, whether old or new, is rebound with the
        // current data.
        refreshItems();
    }

}
