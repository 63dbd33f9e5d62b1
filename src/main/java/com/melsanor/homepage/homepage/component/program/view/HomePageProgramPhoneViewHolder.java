/*
 * Phone layout for a program section. bind sets the title, a fixed "watch all >" label and
 * statistics text from the model's root key. It then hands the whole model to a
 * HomePageInfoContainer that draws the rows into itemLayout. The container is created once per
 * holder and reused on every bind. Tapping the action opens the model's web link via ShareHelper,
 * using the model stored by the latest bind.
 */
package com.melsanor.homepage.homepage.component.program.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;
import com.melsanor.widget.atomic.UmuTextView;

import homepage2.HomePageInfoContainer;

import app.homepage.ProgramSectionModel;

import share.ShareHelper;

/**
 * 手机端展示
 */
public class HomePageProgramPhoneViewHolder extends HomePageViewHolder<ProgramSectionModel> {

  public final TextView titleView;
  public final UmuTextView statisticsView;
  public final TextView actionView;
  public final LinearLayout itemLayout;
  public final HomePageInfoContainer itemHelper;

  public ProgramSectionModel model;

  public HomePageProgramPhoneViewHolder(ViewGroup parent) {
    super(parent, R.layout.homepage_component_program_card_layout_phone);

    titleView = itemView.findViewById(R.id.titleView);
    statisticsView = itemView.findViewById(R.id.homepage_program_statics);
    actionView = itemView.findViewById(R.id.titleActionView);
    itemLayout = itemView.findViewById(R.id.itemLayout);

    actionView.setOnClickListener(this::onActionClick);
    // This is built after itemLayout has been found, because the container draws into that layout.
    itemHelper = new HomePageInfoContainer(itemView.getContext(), itemLayout);
  }

  private void onActionClick(View view) {
    jumpToList(itemView.getContext());
  }

  private void jumpToList(Context context) {
    // The model is null until bind runs, so this relies on bind having been called before any tap.
    ShareHelper.openWebLink(context, model);
  }

  private void refreshItems() {
    itemHelper.bind(model);
  }

  @Override
  public void bind(ProgramSectionModel model) {
    this.model = model;

    titleView.setText(titleOf(model));
    String des = watchAllText();
    if (TextUtils.isEmpty(des)) {
      actionView.setVisibility(View.GONE);
    } else {
      actionView.setVisibility(View.VISIBLE);
      actionView.setText(des);
    }

    // 设置统计数据
    String statistics = model.getRootKey();
    statisticsView.setText(statistics);

    // 更新
    refreshItems();
  }

  private String titleOf(ProgramSectionModel model) {
    return model.getTitle();
  }

  public final String watchAllText() {
    // Unlike the tablet label, this carries no count. It is the watch_all string followed by a
    // space and ">".
    return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.watch_all) + " >";
  }
}
