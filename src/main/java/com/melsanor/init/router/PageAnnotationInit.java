package com.melsanor.init.router;

import com.sankuai.waimai.router.common.IPageAnnotationInit;
import com.sankuai.waimai.router.common.PageAnnotationHandler;
import com.melsanor.activity.home.fragment.GroupFragment;
import com.melsanor.activity.home.fragment.MessageFragment;
import com.melsanor.activity.home.fragment.ProfileFragment;
import com.melsanor.mitaren.main.MitaRenFragment;
import com.melsanor.homepage.tabs.HomePageTabsFragment;
import com.melsanor.learningcircle.page.LearningCircleFragment;
import com.melsanor.main.use.analytics.UseAnalyticsFragment;
import com.melsanor.main.use.homepage.UseHomepageFragment;

public class PageAnnotationInit implements IPageAnnotationInit {

    @Override
    public void init(PageAnnotationHandler handler) {
        // Each call pairs one path with one fragment class, and no path repeats. The paths are
        // string literals, so a caller must match them character for character.
        handler.register("umu://dispatch/home", HomePageTabsFragment.class);
        handler.register("umu://formal/group", GroupFragment.class);
        handler.register("umu://learning-circle/home-page", LearningCircleFragment.class);
        handler.register("umu://structure/profile", ProfileFragment.class);
        handler.register("umu://dashboard/department/home", MitaRenFragment.class);
        handler.register("umu://touch/message", MessageFragment.class);
        handler.register("umu://sales-enablement/home", UseHomepageFragment.class);
        handler.register("umu://sales-enablement/analytics", UseAnalyticsFragment.class);
    }
}
