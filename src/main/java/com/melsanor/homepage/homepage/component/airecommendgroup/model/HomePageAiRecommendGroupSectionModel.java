/*
 * Holds the AI-recommendation module's data for the home page. load() requests page 1, sized by
 * the module style's showNum, on the IO scheduler and switches to the main thread. It then stores
 * the page's list in recommends before passing the page on. isEmpty() reads that stored list, so
 * it reports empty until a load has emitted. The style wrapper is built once in the constructor
 * from the same module style.
 */
package com.melsanor.homepage.homepage.component.airecommendgroup.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.homepage.homepage.model.HomePageModuleType;
import com.melsanor.homepage.homepage.model.HomePageSectionModel;
import com.melsanor.homepage.homepage.model.HomePageStyle;
import com.melsanor.widget.recycle.model.PageResult;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import app.rx.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

public class HomePageAiRecommendGroupSectionModel extends HomePageSectionModel {

    public List<HomePageAiRecommendGroup> recommends;
    public HomePageAiRecommendGroupStyle style;

    public HomePageAiRecommendGroupSectionModel(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle) {
        super(moduleStyle);
        this.style = new HomePageAiRecommendGroupStyle(moduleStyle);
    }

    @Override
    public boolean isEmpty() {
        // Null covers both "not loaded yet" and a page whose list came back null.
        return recommends == null || recommends.isEmpty();
    }


    @NonNull
    @Override
    public HomePageModuleType getModuleType() {
        return HomePageModuleType.AI_RECOMMEND_COURSE;
    }

    @Nullable
    @Override
    public Observable<?> load(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle) {
        // Always the first page, and showNum sets the size: a showNum of 4 requests page=1 and
        // size=4.
        return HomePageAiRecommendGroup.getHomePageAiRecommendGroup(1, moduleStyle.showNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::parseResult);
    }


    private PageResult<HomePageAiRecommendGroup> parseResult(PageResult<HomePageAiRecommendGroup> pageResult) {
        // Runs after observeOn, so recommends is assigned on the main thread, and the page is
        // returned unchanged for downstream subscribers.
        recommends = pageResult.getList();
        return pageResult;
    }
}
