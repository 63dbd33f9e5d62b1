/*
 * Binds a BannerData list to a phone-width carousel whose height follows the screen width. The
 * constructor wires a page listener that keeps the title and the indicator in step, and sends item
 * clicks to a URL opener. bind stores the data that both listeners read, so the listeners rely on
 * bind having run first. Positions that come from the pager are reduced modulo the banner count
 * before each lookup.
 */
package com.melsanor.homepage.homepage.component.banner.view;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.util.screen.ScreenUtil;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.banner.model.HomePageBanner;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;
import com.melsanor.util.ActivityNavigator;

import banner.BannerData;

/**
 * 移动端的 ViewHolder
 */
public class HomePageBannerPhoneViewHolder extends HomePageViewHolder<BannerData> {
    private final BannerView bannerView;
    private final BannerIndicator indicator;
    private final TextView titleView;
    /**
     * Last bound data. The page and click listeners read it, and bind uses it to skip repeated
     * lists.
     */
    private BannerData data;

    public HomePageBannerPhoneViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_component_banner_phone);
        bannerView = itemView.findViewById(R.id.bannerView);
        bannerView.setConfig(BannerView.ViewConfig.PHONE);

        int imageWidth = ScreenUtil.getScreenWidth();
        // The height is the screen width divided by a fixed ratio. For example, a 1440 px wide
        // screen gives 1440 / 2.2857144 ≈ 630 px.
        int imageHeight = Math.round((float) imageWidth / 2.2857144F);

        bannerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));

        titleView = itemView.findViewById(R.id.bannerTitleView);

        indicator = new BannerIndicator();
        indicator.setMaxCount(BannerData.DEFAULT_MAX_COUNT);
        indicator.bindRoot(itemView.findViewById(R.id.homepage_indicator_root));

        //监听下滑动
        bannerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                //当前所在的页码position（实际可能不是真正对应图片的位置）
                position = position % data.getCount();

                HomePageBanner banner = data.getBanner(position);

                bindTitle(banner);

                indicator.setOffset(position);
            }

        });

        bannerView.setOnBannerItemClickListener(this::onBannerClick);
    }

    private void onBannerClick(int position) {
        // Uses the same modulo mapping as the page listener, so a click on page 4 with 3 banners
        // opens banner 1.
        position = position % data.getCount();

        HomePageBanner banner = data.getBanner(position);

        ActivityNavigator.openUrlWithTitle(
                itemView.getContext(),
                banner.shareUrl,
                banner.title,
                banner.type);
    }

    @Override
    public void bind(BannerData data) {
        // Returns early when the new banner list equals the current one, so the pager and
        // indicator are not reset by a repeated bind.
        if (this.data != null && this.data.getBanners() != null && this.data.getBanners().equals(data.getBanners())) {
            return;
        }
        this.data = data;
        final int count = data.getCount();
        // One banner or none needs no indicator: a single banner's title is shown at once and an
        // empty list clears the title. With two or more banners the title waits for onPageSelected
        // and the indicator starts at offset 0.
        if (count < 2) {
            indicator.hide();
            if (count == 1) {
                bindTitle(data.getBanner(0));
            } else {
                bindTitle(null);
            }

        } else {
            indicator.show();
            indicator.setPosition(count);
            indicator.setOffset(0);
        }
        bannerView.setData(data.getBanners());
    }

    private void bindTitle(HomePageBanner banner) {
        // The title view may be absent from the layout, so every title update is guarded.
        if (titleView != null) {
            titleView.setText(banner != null ? banner.title : "");
        }
    }
}
