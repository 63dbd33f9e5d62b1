package com.melsanor.homepage.homepage.component.recommend.model;

import com.melsanor.homepage.homepage.model.HomePageSectionStyle;
import com.melsanor.homepage.homepage.model.HomePageStyle;

/**
 * This section's copy of its module style's settings (HomePageSectionStyle).
 */
public class HomePageRecommendStyle extends HomePageSectionStyle {

    public HomePageRecommendStyle(HomePageStyle.HomePageModuleStyle moduleStyle) {
        super(moduleStyle);
    }
}
