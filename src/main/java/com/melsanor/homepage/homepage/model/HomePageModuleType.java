package com.melsanor.homepage.homepage.model;

import androidx.annotation.Nullable;

import com.melsanor.homepage.homepage.component.airecommendelement.model.HomePageAiRecommendElementSectionModel;
import com.melsanor.homepage.homepage.component.airecommendgroup.model.HomePageAiRecommendGroupSectionModel;
import com.melsanor.homepage.homepage.component.banner.model.HomePageBannerSectionModel;
import com.melsanor.homepage.homepage.component.entry.model.HomePageEntrySectionModel;
import com.melsanor.homepage.homepage.component.program.model.HomePageProgramSectionModel;
import com.melsanor.homepage.homepage.component.recommend.model.HomePageRecommendSectionModel;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskSectionModel;
import com.melsanor.homepage.homepage.component.text.model.HomePageTextSectionModel;

import app.homepage.ProgramSectionModel;
import app.homepage.entry.HomePageEntrySection;
import app.homepage.recommend.AiRecommendGroupSection;
import app.homepage.section.HomePageRecommendSection;
import app.homepage.task.TaskSection;
import app.homepage.text.HomePageTextItem;
import banner.BannerData;
import homepage.HomePageSectionItem;
import homepage.recommend2.AiRecommendSection;

/**
 * The kinds of module a home page style lists. type is the module style's "type"; each kind says
 * whether the style lets it show, builds its section model and the list item the adapter shows
 * (whose view type is the same number). padShowNum, when set, replaces the module's show_num.
 */
public enum HomePageModuleType {
    BANNER(1, null, false),
    TEXT(2, null, false),
    ENTRY(3, null, false),
    TASK(4, null, false),
    AI_RECOMMEND_ELEMENT(5, null, true),
    AI_RECOMMEND_COURSE(6, null, true),
    PROGRAM(7, null, false),
    RECOMMEND(8, null, true);

    public final int type;
    public final Integer padShowNum;
    /** Recommendation lists run to the page's end, so no end-of-page item follows them. */
    public final boolean isRecommend;

    HomePageModuleType(int type, Integer padShowNum, boolean isRecommend) {
        this.type = type;
        this.padShowNum = padShowNum;
        this.isRecommend = isRecommend;
    }

    @Nullable
    public static HomePageModuleType valueOf(int type) {
        for (HomePageModuleType moduleType : values()) {
            if (moduleType.type == type) {
                return moduleType;
            }
        }
        return null;
    }

    /** The style's switches: banner, entry (nav), task and the two AI recommendations. */
    public boolean show(HomePageStyle style) {
        switch (this) {
            case BANNER:
                return style.isShowBanner == 1;
            case ENTRY:
                return style.isShowNav == 1;
            case TASK:
                return style.isShowTask == 1;
            case AI_RECOMMEND_ELEMENT:
                return style.isShowAiRecommend == 1;
            case AI_RECOMMEND_COURSE:
                return style.isShowAiRecommendCourse == 1;
            default:
                return true;
        }
    }

    public HomePageSectionModel getSectionModel(HomePageStyle.HomePageModuleStyle moduleStyle) {
        switch (this) {
            case BANNER:
                return new HomePageBannerSectionModel(moduleStyle);
            case TEXT:
                return new HomePageTextSectionModel(moduleStyle);
            case ENTRY:
                return new HomePageEntrySectionModel(moduleStyle);
            case TASK:
                return new HomePageTaskSectionModel(moduleStyle);
            case AI_RECOMMEND_ELEMENT:
                return new HomePageAiRecommendElementSectionModel(moduleStyle);
            case AI_RECOMMEND_COURSE:
                return new HomePageAiRecommendGroupSectionModel(moduleStyle);
            case PROGRAM:
                return new HomePageProgramSectionModel(moduleStyle);
            default:
                return new HomePageRecommendSectionModel(moduleStyle);
        }
    }

    /**
     * The list item for a loaded section (recommendEnabled: the page is the phone layout, whose
     * items are the same).
     */
    public HomePageSectionItem getSectionViewModel(HomePageSectionModel model, boolean recommendEnabled) {
        switch (this) {
            case BANNER:
                return new BannerData((HomePageBannerSectionModel) model);
            case TEXT:
                return new HomePageTextItem((HomePageTextSectionModel) model);
            case ENTRY:
                return new HomePageEntrySection((HomePageEntrySectionModel) model);
            case TASK:
                return new TaskSection((HomePageTaskSectionModel) model);
            case AI_RECOMMEND_ELEMENT:
                return new AiRecommendSection((HomePageAiRecommendElementSectionModel) model);
            case AI_RECOMMEND_COURSE:
                return new AiRecommendGroupSection((HomePageAiRecommendGroupSectionModel) model);
            case PROGRAM:
                return new ProgramSectionModel((HomePageProgramSectionModel) model);
            default:
                return new HomePageRecommendSection((HomePageRecommendSectionModel) model);
        }
    }
}
