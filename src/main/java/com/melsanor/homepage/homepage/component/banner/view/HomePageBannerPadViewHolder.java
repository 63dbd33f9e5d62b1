/*
 * Tablet home-page row that shows banners in a looping BannerView or, with exactly two banners in
 * landscape, side by side in a TwoPhotoLayout. A circle indicator follows the selected banner.
 * Both views share one click handler that maps the raw position to a banner and opens its share
 * URL with its title and type. bind does nothing when the new banner list equals the one already
 * bound.
 */
package com.melsanor.homepage.homepage.component.banner.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.banner.model.HomePageBanner;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;
import com.melsanor.support.ui.indicator.CircleIndicator;
import com.melsanor.util.ActivityNavigator;

import app.dialog3.ActivityResolver;

import app.util.screen.ScreenUtil;

import banner.HomePageBannerData;

public class HomePageBannerPadViewHolder extends HomePageViewHolder<HomePageBannerData> {

    public final CircleIndicator indicator;
    public final TwoPhotoLayout twoPhotoView;
    public final BannerView bannerView;

    public HomePageBannerData bannerData;

    public HomePageBannerPadViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_component_banner_pad);
        twoPhotoView = itemView.findViewById(R.id.twoPhotoLayout);
        final BannerView bannerView = this.bannerView = itemView.findViewById(R.id.bannerView);
        bannerView.setConfig(BannerView.ViewConfig.PAD);
        indicator = itemView.findViewById(R.id.bannerIndicator);
        // The indicator shows at most HomePageBannerData.maxCount dots.
        indicator.setMaxCount(HomePageBannerData.maxCount);
        bannerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The looping pager position is reduced to a banner index, so position 5 with 3
                // banners selects dot 2. This needs bind to have set bannerData with a non-zero
                // count.
                position = position % bannerData.getCount();
                indicator.select(position);
            }
        });
        BannerItemClickListener listener = HomePageBannerPadViewHolder.this::onBannerClick;
        bannerView.setOnBannerItemClickListener(listener);
        twoPhotoView.setOnBannerItemClickListener(listener);
    }

    public final void onBannerClick(int position) {
        // The same reduction covers clicks from both views; for the two-photo layout the position
        // is already in range, so the modulo leaves it unchanged.
        position = position % bannerData.getCount();
        HomePageBanner data = bannerData.getBanner(position);
        ActivityNavigator.openUrlWithTitle(itemView.getContext(), data.shareUrl, data.title, data.type);
    }

    @Override
    public void bind(HomePageBannerData data) {
        // List equality compares elements with HomePageBanner.equals, which ignores type, so a
        // list that differs only in banner types does not trigger a rebind.
        if (bannerData == null || bannerData.getBanners() == null || !bannerData.getBanners().equals(data.getBanners())) {
            bannerData = data;
            final int count = data.getCount();
            // The two-photo layout is used only for exactly two banners while the resolved
            // activity is not in portrait.
            final boolean showTwoPhotoView = count == 2 && !ScreenUtil.isPortrait(ActivityResolver.resolve(parent.getContext()));
            if (showTwoPhotoView) {
                bannerView.setVisibility(View.GONE);
                twoPhotoView.setVisibility(View.VISIBLE);
                twoPhotoView.setData(data.getBanners());
            } else {
                twoPhotoView.setVisibility(View.GONE);
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setData(data.getBanners());
            }
            // INVISIBLE keeps the indicator's space in the layout. Otherwise the dots restart at
            // 0, which matches BannerView starting on banner 0.
            if (count < 2 || showTwoPhotoView) {
                indicator.setVisibility(View.INVISIBLE);
            } else {
                indicator.setVisibility(View.VISIBLE);
                indicator.setCount(count, 0);
            }
        }
    }
}
