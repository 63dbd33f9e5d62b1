package com.melsanor.homepage.homepage.component.program.model;

import com.melsanor.homepage.homepage.model.HomePageSectionStyle;
import com.melsanor.homepage.homepage.model.HomePageStyle;

/**
 * This section's copy of its module style's settings (HomePageSectionStyle).
 */
public class HomePageProgramStyle extends HomePageSectionStyle {

    public HomePageProgramStyle(HomePageStyle.HomePageModuleStyle moduleStyle) {
        super(moduleStyle);
    }
}
