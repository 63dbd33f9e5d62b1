package com.melsanor.homepage.homepage.component.airecommendelement.model;

import com.melsanor.homepage.homepage.model.HomePageSectionStyle;
import com.melsanor.homepage.homepage.model.HomePageStyle;

/**
 * This section's copy of its module style's settings (HomePageSectionStyle).
 */
public class HomePageAiRecommendElementStyle extends HomePageSectionStyle {

    public HomePageAiRecommendElementStyle(HomePageStyle.HomePageModuleStyle moduleStyle) {
        super(moduleStyle);
    }
}
