package banner;

import com.melsanor.homepage.homepage.component.banner.model.HomePageBannerSectionModel;

/** The banner row under the name the phone holder binds; the same item as HomePageBannerData. */
public class BannerData extends HomePageBannerData {
    public static final int DEFAULT_MAX_COUNT = maxCount;

    public BannerData(HomePageBannerSectionModel model) {
        super(model);
    }
}
