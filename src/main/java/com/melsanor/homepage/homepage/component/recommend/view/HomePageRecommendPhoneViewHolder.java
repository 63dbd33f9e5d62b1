/*
 * Binds a recommendation section for phones: a title row with an optional action link, plus a
 * linear item list. The list itself is filled by a HomePageInfoContainer. Each bind stores the
 * model, sets the visibility of the title and action, and then hands the whole model to the
 * container. Tapping the action opens a preview of the stored model through HomePageRouter.
 */
package com.melsanor.homepage.homepage.component.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;

import homepage2.HomePageInfoContainer;

import app.homepage.section.HomePageRecommendSection;

import app.homepage2.HomePageRouter;

/**
 * The title handling matches the tablet holder, but the items are delegated to a helper instead of
 * being reconciled here.
 */
public class HomePageRecommendPhoneViewHolder extends HomePageViewHolder<HomePageRecommendSection> {

    public final HomePageInfoContainer itemsHelper;
    public final TextView titleTextView;
    public final TextView actionTextView;
    public final View titleLayout;

    public HomePageRecommendSection model;

    public HomePageRecommendPhoneViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_component_common_card_layout_phone);
        titleTextView = itemView.findViewById(R.id.titleView);
        actionTextView = itemView.findViewById(R.id.titleActionView);
        actionTextView.setOnClickListener(this::onActionClick);
        titleLayout = itemView.findViewById(R.id.titleLayoutContent);
        LinearLayout layout = itemView.findViewById(R.id.itemLayout);
        // The helper is built once per holder around the itemLayout view, and the same helper is
        // reused on every bind.
        itemsHelper = new HomePageInfoContainer(itemView.getContext(), layout);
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
        // The title row is hidden only when both the title and the action text are empty.
        titleLayout.setVisibility(TextUtils.isEmpty(titleText) && TextUtils.isEmpty(actionText) ? View.GONE : View.VISIBLE);
        refreshItems();
    }

    /**
     * The whole section model is passed on, so the helper decides how many rows to show and what
     * each row contains.
     */
    private void refreshItems() {
        itemsHelper.bind(model);
    }

    private String getTitleText(HomePageRecommendSection model) {
        return model.getTitle();
    }

    private String getActionText(HomePageRecommendSection model) {
        return model.getWatchAllText();
    }

    private void onActionClick(View view) {
        navigateTo(itemView.getContext());
    }

    /**
     * This uses the model field set in bind, not a value captured when the listener was attached
     * in the constructor.
     */
    private void navigateTo(Context context) {
        HomePageRouter.openPreview(context, model);
    }


}
