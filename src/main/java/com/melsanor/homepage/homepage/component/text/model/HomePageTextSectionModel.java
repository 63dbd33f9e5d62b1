/*
 * A home page section showing one text item: it starts empty, and its load call fetches the text
 * by the module's object id and stores it when the response is handled.
 */
package com.melsanor.homepage.homepage.component.text.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.homepage.homepage.model.HomePageModuleType;
import com.melsanor.homepage.homepage.model.HomePageSectionModel;
import com.melsanor.homepage.homepage.model.HomePageStyle;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.rx.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

public class HomePageTextSectionModel extends HomePageSectionModel {
    public HomePageTextStyle textStyle;
    public HomePageTextWrap.HomePageText homePageText;


    public HomePageTextSectionModel(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle) {
        super(moduleStyle);
        textStyle = new HomePageTextStyle(moduleStyle);
    }

    @NonNull
    @Override
    public HomePageModuleType getModuleType() {
        return HomePageModuleType.TEXT;
    }

    @Override
    public boolean isEmpty() {
        // Stays empty if the response carried no content, so the manager's non-empty counts skip
        // this section.
        return homePageText == null;
    }

    @Nullable
    @Override
    public Observable<?> load(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle) {
        return HomePageTextWrap
                .getHomePageTextWrap(moduleStyle.objId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(v -> {
                    // Stored on the main thread because observeOn comes before map; subscribers
                    // still receive the whole response.
                    homePageText = v.content;
                    return v;
                });
    }
}
