/*
 * Builds the phone counterpart of the pad section holder, with the same header, action and route.
 * Here cards stack in a LinearLayout with default layout params, and no width is computed. bind
 * stores the section, sets the title and action text, then refreshItems trims or grows the card
 * list to the section's item count. Each card is then rebound by index. The action label adds " >"
 * to the shared string.
 */
package com.melsanor.homepage.homepage.component.airecommendgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.airecommendgroup.viewmodel.HomePageAiRecommendGroupItemViewModel;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;

import java.util.HashMap;
import java.util.Map;

import app.homepage.recommend.AiRecommendGroupSection;

import app.router3.RouterHelper;

public class HomePageAiRecommendGroupPhoneViewHolder extends HomePageViewHolder<AiRecommendGroupSection> {

  public final TextView titleView;
  public final TextView actionView;
  public final LinearLayout itemLayout;
  public AiRecommendGroupSection cardModel;

  public HomePageAiRecommendGroupPhoneViewHolder(ViewGroup parent) {
    super(parent, R.layout.homepage_component_common_card_layout_phone);

    titleView = itemView.findViewById(R.id.titleView);
    actionView = itemView.findViewById(R.id.titleActionView);
    actionView.setOnClickListener(this::onActionClick);
    itemLayout = itemView.findViewById(R.id.itemLayout);
  }

  private HomePageAiRecommendGroupItemView createItemView(Context context) {
    HomePageAiRecommendGroupItemView itemView = new HomePageAiRecommendGroupItemView(context);
    // Inflated with the phone layout so the card's views exist before it is bound.
    itemView.inflateLayout(HomePageAiRecommendGroupItemView.ViewConfig.PHONE);
    return itemView;
  }

  private String getTitleText(AiRecommendGroupSection cardModel) {
    return cardModel.getTitle();
  }

  private String getActionText(AiRecommendGroupSection cardModel) {
    // The " >" suffix means this string is never empty, so bind always shows the action view.
    return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.watch_all) + " >";
  }

  private void onActionClick(View v) {
    openMore(this.itemView.getContext());
  }

  private void openMore(Context context) {
    Map<String, Object> params = new HashMap<>();
    params.put("title", cardModel.getTitle());
    // Same route and title parameter as the pad holder, and it relies on cardModel being set by
    // bind before any click.
    RouterHelper.openUriWithParams(context, "umu://homepage/ai-recommend-course", params);
  }

  /**
   * Example: 1 card and 3 items adds two new cards; 4 cards and 2 items gives removeViews(2, 2).
   * Each card i is then bound to item i, reusing the existing views.
   */
  private void refreshItems() {
    int childCount = itemLayout.getChildCount();
    int cardCount = cardModel.getItemCount();
    if (childCount > cardCount) {
      itemLayout.removeViews(cardCount, childCount - cardCount);
    } else if (cardCount > childCount) {
      for (int i = 0; i < cardCount - childCount; i++) {
        HomePageAiRecommendGroupItemView itemView = createItemView(this.itemView.getContext());
        // Added without explicit layout params, so the LinearLayout supplies its default ones.
        itemLayout.addView(itemView);
      }
    }
    // Re-read after the adjustment so the loop binds exactly cardCount cards.
    childCount = itemLayout.getChildCount();
    for (int i = 0; i < childCount; i++) {
      HomePageAiRecommendGroupItemView itemView =
          (HomePageAiRecommendGroupItemView) itemLayout.getChildAt(i);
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

    // No width pass is needed before creating cards here, unlike the pad holder.
    refreshItems();
  }
}
