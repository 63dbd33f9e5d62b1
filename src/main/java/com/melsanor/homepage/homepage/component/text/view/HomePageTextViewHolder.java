package com.melsanor.homepage.homepage.component.text.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.util.ColorUtil;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;
import com.melsanor.homepage.homepage.component.text.model.HomePageTextStyle;
import com.melsanor.homepage.homepage.component.text.model.HomePageTextWrap;
import com.melsanor.util.NavigationUtil;

import app.homepage.text.HomePageTextItem;

/**
 * The text module: a title, a description and a label, in the module style's colours; a tap
 * opens the text's link.
 */
public class HomePageTextViewHolder extends HomePageViewHolder<HomePageTextItem> {

    /** Phone rows span the screen; pad rows keep the card's side margins. */
    public enum ViewConfig {
        PHONE,
        PAD
    }

    public final ViewConfig config;
    public final TextView titleView;
    public final TextView descView;
    public final TextView labelView;
    public HomePageTextWrap.HomePageText text;
    private final ColorStateList defaultTitleColors;
    private final ColorStateList defaultDescColors;
    private final ColorStateList defaultLabelColors;
    private final Drawable.ConstantState defaultBackground;

    public HomePageTextViewHolder(ViewGroup parent, ViewConfig config) {
        super(parent, R.layout.homepage_component_text);
        this.config = config;
        titleView = itemView.findViewById(R.id.tv_title);
        descView = itemView.findViewById(R.id.tv_desc);
        labelView = itemView.findViewById(R.id.tv_label);
        defaultTitleColors = titleView.getTextColors();
        defaultDescColors = descView.getTextColors();
        defaultLabelColors = labelView.getTextColors();
        Drawable background = itemView.getBackground();
        defaultBackground = background == null ? null : background.getConstantState();
        if (config == ViewConfig.PAD) {
            int margin = itemView.getResources().getDimensionPixelSize(R.dimen.homepage_pad_card_margin);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
        }
        itemView.setOnClickListener(this::onItemClick);
    }

    @Override
    public void bind(HomePageTextItem model) {
        text = model.homePageText;
        if (text == null) {
            return;
        }
        titleView.setText(text.title);
        descView.setText(text.desc);
        descView.setVisibility(TextUtils.isEmpty(text.desc) ? View.GONE : View.VISIBLE);
        labelView.setText(text.label);
        labelView.setVisibility(TextUtils.isEmpty(text.label) ? View.GONE : View.VISIBLE);
        titleView.setTextColor(defaultTitleColors);
        descView.setTextColor(defaultDescColors);
        labelView.setTextColor(defaultLabelColors);
        itemView.setBackground(defaultBackground == null ? null : defaultBackground.newDrawable());
        HomePageTextStyle style = model.textStyle;
        if (style != null) {
            applyColor(titleView, style.titleColor);
            applyColor(descView, style.contentColor);
            applyColor(labelView, style.btnColor);
            if (!TextUtils.isEmpty(style.bgColor)) {
                itemView.setBackgroundColor(ColorUtil.parseColor(style.bgColor));
            }
        }
    }

    private static void applyColor(TextView view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setTextColor(ColorUtil.parseColor(color));
        }
    }

    private void onItemClick(View view) {
        if (text != null && !TextUtils.isEmpty(text.url)) {
            NavigationUtil.openUrl(view.getContext(), text.url, text.title);
        }
    }
}
