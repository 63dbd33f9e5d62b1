/*
 * Builds the pad version of the recommendation section: a header with the title and a "watch all"
 * action above a FlexboxLayout of item cards. bind stores the section, sets the header and
 * computes a fixed card width once. refreshItems then matches the number of cards to the section's
 * item count and rebinds each card. Existing cards are reused across binds, and only the surplus
 * is removed or the shortfall created. The action opens the full recommendation list, passing the
 * section title.
 */
package com.melsanor.homepage.homepage.component.airecommendgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.library.base.XApplication;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.airecommendgroup.viewmodel.HomePageAiRecommendGroupItemViewModel;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;

import java.util.HashMap;
import java.util.Map;

import app.homepage.recommend.AiRecommendGroupSection;

import homepage2.HomePageLayoutUtils;

import app.router3.RouterHelper;

public class HomePageAiRecommendGroupPadViewHolder extends HomePageViewHolder<AiRecommendGroupSection> {

    public final TextView titleView;
    public final TextView actionView;


    public final FlexboxLayout cardLayout;
    public AiRecommendGroupSection cardModel;


    /**
     * Zero means not yet computed; it is set once from applyItemDivider and reused for every later
     * bind and new card.
     */
    public int itemWidth;

    public HomePageAiRecommendGroupPadViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_component_common_card_layout_pad);

        titleView = itemView.findViewById(R.id.titleView);
        actionView = itemView.findViewById(R.id.titleActionView);
        actionView.setOnClickListener(this::onActionClick);

        cardLayout = itemView.findViewById(R.id.cardLayout);
    }

    public final String getTitleText(AiRecommendGroupSection cardModel) {
        return cardModel.getTitle();
    }

    public final String getActionText(AiRecommendGroupSection cardModel) {
        // Ignores the card model; the label comes from a shared string resource read through the
        // top context.
        return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.watch_all);
    }

    private void onActionClick(View v) {
        openMore(this.itemView.getContext());
    }

    private void openMore(Context context) {
        Map<String, Object> params = new HashMap<>();
        // Relies on cardModel from the latest bind; a click before any bind would hit a null
        // model.
        params.put("title", cardModel.getTitle());
        RouterHelper.openUriWithParams(context, "umu://homepage/ai-recommend-course", params);
    }

    /**
     * Example: 5 cards and 3 items gives removeViews(3, 2), dropping the last two; 2 cards and 4
     * items adds two new cards. Afterwards every child is rebound by index, so card i always shows
     * item i.
     */
    private void refreshItems() {
        int childCount = cardLayout.getChildCount();
        int cardCount = cardModel.getItemCount();
        if (childCount > cardCount) {
            cardLayout.removeViews(cardCount, childCount - cardCount);
        } else if (cardCount > childCount) {
            for (int i = 0; i < cardCount - childCount; i++) {
                HomePageAiRecommendGroupItemView itemView = createItemView(this.itemView.getContext());
                // New cards take the cached width, which bind computes before calling here;
                // existing cards keep the params they were given.
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(lp);
                cardLayout.addView(itemView);
            }
        }
        // Re-read after removing or adding, so the bind loop covers exactly cardCount views.
        childCount = cardLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The cast relies on cardLayout holding only item views added by this holder.
            HomePageAiRecommendGroupItemView itemView = (HomePageAiRecommendGroupItemView) cardLayout.getChildAt(i);
            HomePageAiRecommendGroupItemViewModel viewModel = cardModel.getItemViewModel(i);
            itemView.bind(viewModel);
        }
    }

    @Override
    public void bind(AiRecommendGroupSection cardModel) {
        this.cardModel = cardModel;

        String titleText = getTitleText(cardModel);
        titleView.setText(titleText);

        String actionText = getActionText(cardModel);
        if (TextUtils.isEmpty(actionText)) {
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(actionText);
        }

        // Computed before refreshItems because new cards need the width for their layout params.
        if (itemWidth == 0) {
            itemWidth = HomePageLayoutUtils.applyItemDivider(this.parent, cardLayout);
        }
        refreshItems();
    }

    public final HomePageAiRecommendGroupItemView createItemView(Context context) {
        HomePageAiRecommendGroupItemView itemView = new HomePageAiRecommendGroupItemView(context);
        // Inflated with the pad layout before the card is added and bound.
        itemView.inflateLayout(HomePageAiRecommendGroupItemView.ViewConfig.PAD);
        return itemView;
    }

}
