/*
 * Binds a recommendation section into a tablet card layout: a title row with an optional action
 * link, and a wrap-around grid of item cards. On each bind it stores the model, shows or hides the
 * title pieces, computes the card width once, and then makes the number of card views match the
 * model's item count before binding each card. The action link opens a preview of the stored model
 * through HomePageRouter.
 */
package com.melsanor.homepage.homepage.component.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.view.HomePageInfoPadItemView;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;

import homepage2.HomePageLayoutUtils;

import app.homepage.section.HomePageRecommendSection;

import app.homepage2.HomePageRouter;

/**
 * The holder keeps its card views across binds, so a recycled holder reuses the cards it already
 * has instead of inflating new ones.
 */
public class HomePageRecommendPadViewHolder extends HomePageViewHolder<HomePageRecommendSection> {

    public final FlexboxLayout cardLayout;
    public final TextView titleTextView;
    public final TextView actionTextView;
    public final View titleLayout;

    /**
     * This is set on every bind and is read later by the action click. The click therefore always
     * previews the section that was bound most recently.
     */
    public HomePageRecommendSection model;
    /**
     * Zero means the width has not been computed yet. Once it is set it stays fixed for the life
     * of the holder, and every card created later gets this width.
     */
    public int itemWidth;

    public HomePageRecommendPadViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_component_common_card_layout_pad);
        titleTextView = itemView.findViewById(R.id.titleView);
        actionTextView = itemView.findViewById(R.id.titleActionView);
        actionTextView.setOnClickListener(this::onActionClick);
        titleLayout = itemView.findViewById(R.id.titleLayoutContent);
        cardLayout = itemView.findViewById(R.id.cardLayout);
    }

    @Override
    public void bind(HomePageRecommendSection model) {
        this.model = model;
        // setup title
        String titleText = getTitleText(model);
        titleTextView.setText(titleText);
        String actionText = getActionText(model);
        if (TextUtils.isEmpty(actionText)) {
            actionTextView.setVisibility(View.GONE);
        } else {
            actionTextView.setVisibility(View.VISIBLE);
            actionTextView.setText(actionText);
        }

        // The whole title row is hidden only when both texts are empty. A title alone, or an
        // action alone, keeps the row visible.
        titleLayout.setVisibility(TextUtils.isEmpty(titleText) && TextUtils.isEmpty(actionText) ? View.GONE : View.VISIBLE);
        // 首次绑定时计算卡片宽度
        if (0 == itemWidth) {
            // HomePageLayoutUtils.applyItemDivider works on the parent and the card layout, and
            // its return value is used as the width of each card.
            itemWidth = HomePageLayoutUtils.applyItemDivider(parent, cardLayout);
        }
        refreshCards();
    }

    /**
     * Reuses existing children and adds or removes only the difference. For example, 5 cards and 3
     * items calls removeViews(3, 2), which drops the cards at indexes 3 and 4. With 2 cards and 4
     * items, 2 new cards are added.
     */
    private void refreshCards() {
        int oldChildCount = cardLayout.getChildCount();
        int newChildCount = model.getItemCount();
        if (oldChildCount > newChildCount) {
            cardLayout.removeViews(newChildCount, oldChildCount - newChildCount);
        } else if (newChildCount > oldChildCount) {
            int addCount = newChildCount - oldChildCount;
            for (int i = 0; i < addCount; ++i) {
                HomePageInfoPadItemView cardView = createItemView(itemView.getContext());
                cardView.setLayoutParams(new FlexboxLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                cardLayout.addView(cardView);
            }
        }
        // The count is read again after the add or remove, so the loop binds exactly as many cards
        // as the layout now holds.
        newChildCount = cardLayout.getChildCount();
        for (int i = 0; i < newChildCount; ++i) {
            // The cast relies on every child of cardLayout being a HomePageInfoPadItemView, which
            // is what the method above adds.
            HomePageInfoPadItemView cardView = (HomePageInfoPadItemView) cardLayout.getChildAt(i);
            cardView.bind(model.getItem(i));
        }

    }

    private HomePageInfoPadItemView createItemView(Context context) {
        return new HomePageInfoPadItemView(context);
    }

    private void onActionClick(View view) {
        navigateTo(itemView.getContext());
    }

    private void navigateTo(Context context) {
        HomePageRouter.openPreview(context, model);
    }

    public final String getTitleText(HomePageRecommendSection model) {
        return model.getTitle();
    }

    public final String getActionText(HomePageRecommendSection model) {
        return model.getWatchAllText();
    }


}
