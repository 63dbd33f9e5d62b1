/*
 * Section model with a null module style whose load returns no Observable, so it fetches no data.
 * It carries nothing of its own and only fills the footer slot in the home page section list.
 */
package com.melsanor.homepage.homepage.component.footer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.homepage.homepage.model.HomePageModuleType;
import com.melsanor.homepage.homepage.model.HomePageSectionModel;
import com.melsanor.homepage.homepage.model.HomePageStyle;

import io.reactivex.rxjava3.core.Observable;

public class FooterModel extends HomePageSectionModel {
    public FooterModel() {
        super(null);
    }

    @NonNull
    @Override
    public HomePageModuleType getModuleType() {
        return null;
    }

    @Nullable
    @Override
    public Observable<?> load(@NonNull HomePageStyle.HomePageModuleStyle style) {
        return null;
    }
}
