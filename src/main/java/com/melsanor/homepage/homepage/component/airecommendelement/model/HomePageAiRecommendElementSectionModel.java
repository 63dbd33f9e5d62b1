/*
 * Home page section for AI recommendations. load fetches the first page of entries, sized by the
 * module's showNum, and keeps the list in recommends for the view layer, while isEmpty tells
 * whether anything came back.
 */
package com.melsanor.homepage.homepage.component.airecommendelement.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.homepage.homepage.model.HomePageModuleType;
import com.melsanor.homepage.homepage.model.HomePageSectionModel;
import com.melsanor.homepage.homepage.model.HomePageStyle;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import schedulers.UiSchedulers;

import io.reactivex.rxjava3.core.Observable;

public class HomePageAiRecommendElementSectionModel extends HomePageSectionModel {

    public final HomePageAiRecommendElementStyle style;
    public List<HomePageAiRecommendElement> recommends;

    public HomePageAiRecommendElementSectionModel(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle) {
        super(moduleStyle);
        style = new HomePageAiRecommendElementStyle(moduleStyle);
    }

    @Override
    @NonNull
    public HomePageModuleType getModuleType() {
        return HomePageModuleType.AI_RECOMMEND_ELEMENT;
    }

    @Override
    public boolean isEmpty() {
        // The section is empty until a load has completed with a non-empty list, and also when the
        // response list is null.
        return recommends == null || recommends.isEmpty();
    }

    @Nullable
    @Override
    public Observable<?> load(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle) {
        return HomePageAiRecommendElement.getHomePageAiRecommend(1, moduleStyle.showNum)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .map(result -> {
                    recommends = result.getList();
                    return result;
                });
    }
}
