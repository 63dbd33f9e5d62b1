/*
 * Builds a complete banner block: a BannerView sized from the screen width, an optional two-line
 * title over its bottom edge, and a BannerIndicator in the bottom-start corner. bindData wires the
 * banner's page listener to update the title and indicator, and its click listener to pass the
 * tapped item's link and title to clickCallback, then hands the items to the banner.
 * resumeAutoPlay and pauseAutoPlay forward to the banner and do nothing before the first bindData.
 */
package com.component.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.component.homepage.bean.ItemBannerBean;
import com.melsanor.support.ui.R;

import callback.BannerClickListener;

import java.util.List;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

public class ItemBannerLayout extends RelativeLayout {
    public BannerView bannerView;
    public BannerClickListener clickCallback;

    public ItemBannerLayout(Context context) {
        super(context);
    }

    public ItemBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView getTitleView() {
        Context context = getContext();
        TextView titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.White));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_16));
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setShadowLayer(3.0f, 0, 1.0f, ContextCompat.getColor(context, R.color.transparent_60));
        titleView.setBackgroundResource(com.melsanor.homepage.R.drawable.homepage_shape_home_banner_title);
        titleView.setLineSpacing(DensityUtils.dpToPx(context, 3.0f), 1.0f);
        // Uses half the layout's height once it has been measured. Before the first layout
        // getHeight() is 0, so the title falls back to wrapping its text.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight() / 2 <= 0
                ? ViewGroup.LayoutParams.WRAP_CONTENT : getHeight() / 2);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        titleView.setLayoutParams(titleParams);
        int padding = (int) getResources().getDimension(R.dimen.spacing_normal);
        // The 24dp bottom padding keeps the text above the indicator, which sits 12dp up from the
        // bottom when a title is shown.
        titleView.setPaddingRelative(padding, 0, padding, DensityUtils.dpToPx(context, 24.0f));
        titleView.setGravity(Gravity.BOTTOM);
        return titleView;
    }

    public void bindData(final List<ItemBannerBean> items, int placeholderRes, boolean showTitle) {
        // Each call rebuilds every child, so views and listeners from an earlier bind are dropped.
        removeAllViews();
        bannerView = new BannerView(getContext());
        // Height is 7/16 of the screen width, e.g. 1080px wide gives 472.5, rounded to 473.
        LayoutParams bannerViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(ScreenUtil.getScreenWidth() * 7 / 16f));
        addView(bannerView, bannerViewParams);

        final TextView titleView;
        if (showTitle) {
            titleView = getTitleView();
            addView(titleView);
        } else {
            titleView = null;
        }

        final BannerIndicator indicator = new BannerIndicator(getContext());
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_START);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.setMarginStart((int) getResources().getDimension(R.dimen.spacing_normal));
        indicator.setPaddingRelative(0, 0, 0, DensityUtils.dpToPx(showTitle ? 12.0f : 8.0f));
        // The bar gets 16dp per item, capped at the screen width minus the start and end margins.
        // For example, 5 items give 80dp, which addIndicators splits into 16dp segments 3dp tall.
        indicator.addIndicators(items.size(),
                Math.min(DensityUtils.dpToPx(items.size() * 16),
                        ScreenUtil.getScreenWidth() - indicatorParams.getMarginStart() - indicatorParams.getMarginEnd()),
                DensityUtils.dpToPx(3.0f));
        addView(indicator, indicatorParams);

        // BannerView has already folded the position to an item index, so it indexes items
        // directly.
        bannerView.setOnPageChangeListener(new BannerView.OnBannerPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (titleView != null) {
                    String title = items.get(position).title;
                    title = title == null ? "" : title;
                    titleView.setText(title);
                }
                if (indicator != null) {
                    indicator.updateSelection(position);
                }
            }
        });

        // items is read at tap time, so the list passed in should stay unchanged while it is
        // bound.
        bannerView.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (clickCallback != null) {
                    ItemBannerBean bean = items.get(position);
                    clickCallback.onBannerClick(bean.linkUrl, bean.title);
                }
            }
        });

        // Runs after both listeners are set because setItems reports page 0 at once, and that
        // first call fills the title and the indicator.
        bannerView.setItems(items, placeholderRes);

    }

    public void resumeAutoPlay() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    public void pauseAutoPlay() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    public void setClickCallback(BannerClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }


}
