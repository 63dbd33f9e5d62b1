/*
 * Tablet layout for a program section. bind sets the title, a "watch all" label with the total
 * count, and statistics text from the model's root key. It then makes the FlexboxLayout hold
 * exactly one card per model item and rebinds each card in order. Cards are reused between binds.
 * cardWidth is computed once, from the parent through HomePageLayoutUtils.applyItemDivider, and is
 * applied only to cards created after that. Tapping the action opens the model's web link via
 * ShareHelper.
 */
package com.melsanor.homepage.homepage.component.program.view;

import app.homepage.item.HomePageItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.library.base.XApplication;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo;
import com.melsanor.homepage.homepage.component.common.view.HomePageInfoPadItemView;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;
import com.melsanor.widget.atomic.UmuTextView;

import homepage2.HomePageLayoutUtils;

import app.homepage.ProgramSectionModel;

import share.ShareHelper;

/**
 * pad 端展示
 */
public class HomePageProgramPadViewHolder extends HomePageViewHolder<ProgramSectionModel> {

  public final TextView titleView = itemView.findViewById(R.id.titleView);
  public final UmuTextView statisticsView = itemView.findViewById(R.id.homepage_program_statics);
  public final TextView actionView = itemView.findViewById(R.id.titleActionView);
  /**
   * Must contain only HomePageInfoPadItemView children, because refreshCards casts every child to
   * that type.
   */
  public final FlexboxLayout cardLayout;

  public ProgramSectionModel model;
  /**
   * Stays 0 until the first bind computes it. A result of 0 makes the next bind compute it again.
   */
  public int cardWidth;

  public HomePageProgramPadViewHolder(ViewGroup parent) {
    super(parent, R.layout.homepage_component_program_card_layout_pad);

    actionView.setOnClickListener(this::onActionClick);
    cardLayout = itemView.findViewById(R.id.cardLayout);
  }

  private void onActionClick(View view) {
    jumpToList(itemView.getContext());
  }

  private void jumpToList(Context context) {
    ShareHelper.openWebLink(context, model);
  }

  private void refreshCards() {
    int cardSize = cardLayout.getChildCount();
    int itemSize = model.getItemCount();

    // The card count is matched to the item count. With 5 cards and 3 items, removeViews(3, 2)
    // drops the last two. With 2 cards and 4 items, two new cards are added at cardWidth.
    if (cardSize > itemSize) {
      cardLayout.removeViews(itemSize, cardSize - itemSize);
    } else if (itemSize > cardSize) {
      int addCount = itemSize - cardSize;
      for (int i = 0; i < addCount; i++) {
        HomePageInfoPadItemView cardItem = createCardItem(itemView.getContext());
        cardItem.setLayoutParams(new FlexboxLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardLayout.addView(cardItem);
      }
    }

    int count = cardLayout.getChildCount();
    // Child i is bound to item i, so the order of the cards follows the order of the model's
    // items.
    for (int i = 0; i < count; i++) {
      HomePageInfoPadItemView cardItem = (HomePageInfoPadItemView) cardLayout.getChildAt(i);

      HomePageItem homePageInfo = model.getItem(i);
      cardItem.bind(homePageInfo);
    }
  }

  @Override
  public void bind(ProgramSectionModel model) {
    this.model = model;

    titleView.setText(titleOf(model));
    String des = watchAllText(model);
    if (TextUtils.isEmpty(des)) {
      actionView.setVisibility(View.GONE);
    } else {
      actionView.setVisibility(View.VISIBLE);
      actionView.setText(des);
    }

    // 初始化 cardWidth
    if (cardWidth == 0) {
      cardWidth = HomePageLayoutUtils.applyItemDivider(parent, cardLayout);
    }

    // 设置统计数据
    String statistics = model.getRootKey();
    statisticsView.setText(statistics);

    // 更新
    refreshCards();
  }

  public final HomePageInfoPadItemView createCardItem(Context context) {
    return new HomePageInfoPadItemView(context);
  }

  public final String titleOf(ProgramSectionModel model) {
    return model.getTitle();
  }

  public final String watchAllText(ProgramSectionModel model) {
    // Joins the watch_all string with the parentheses format string filled in with getTotalNum.
    // For example, a total of 8 gives the watch-all text followed by the count 8 in the shape that
    // resource defines.
    return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.watch_all)
        + XApplication.getTopContext()
        .getString(com.melsanor.i18n.R.string.parentheses, model.getTotalNum());
  }

}
