package banner;

import com.melsanor.homepage.homepage.component.banner.model.HomePageBanner;
import com.melsanor.homepage.homepage.component.banner.model.HomePageBannerSectionModel;

import java.util.ArrayList;
import java.util.List;

import homepage.HomePageSectionItem;

/**
 * The banner row of the home page (view type 1): the section's banners as loaded. maxCount is the
 * most indicator dots a carousel shows.
 */
public class HomePageBannerData extends HomePageSectionItem {
    public static final int maxCount = 10;

    public final List<HomePageBanner> banners;

    public HomePageBannerData(HomePageBannerSectionModel model) {
        super(model, 1);
        this.banners = model.banners == null ? new ArrayList<>() : new ArrayList<>(model.banners);
    }

    public List<HomePageBanner> getBanners() {
        return banners;
    }

    public int getCount() {
        return banners.size();
    }

    public HomePageBanner getBanner(int position) {
        return banners.get(position);
    }
}
