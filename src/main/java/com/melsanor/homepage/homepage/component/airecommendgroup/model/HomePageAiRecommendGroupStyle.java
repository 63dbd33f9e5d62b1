package com.melsanor.homepage.homepage.component.airecommendgroup.model;

import com.melsanor.homepage.homepage.model.HomePageSectionStyle;
import com.melsanor.homepage.homepage.model.HomePageStyle;

/**
 * This section's copy of its module style's settings (HomePageSectionStyle).
 */
public class HomePageAiRecommendGroupStyle extends HomePageSectionStyle {

    public HomePageAiRecommendGroupStyle(HomePageStyle.HomePageModuleStyle moduleStyle) {
        super(moduleStyle);
    }
}
