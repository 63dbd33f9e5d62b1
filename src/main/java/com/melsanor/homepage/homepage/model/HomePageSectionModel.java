/*
 * Common base for home page sections: each keeps the module style it was built from, names its
 * module type, and may supply an Observable that fills its data.
 */
package com.melsanor.homepage.homepage.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.business.common.ugc.block.UGCBlockType;

import java.io.Serializable;

import io.reactivex.rxjava3.core.Observable;

public abstract class HomePageSectionModel implements Serializable {

    // DATA 数据 ==============

    private final HomePageStyle.HomePageModuleStyle styleModule;

    // LAYER 初始化 ============

    public HomePageSectionModel(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle) {
        this.styleModule = moduleStyle;
    }


    // DATA 设置 ==============

    @NonNull
    public abstract HomePageModuleType getModuleType();

    /**
     * By default every section counts as content; subclasses override this to be skipped by the
     * manager's fill logic.
     */
    public boolean isEmpty() {
        return false;
    }


    // LAYER 业务 ============

    // 数据加载
    @Nullable
    public abstract Observable<?> load(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle);

    public HomePageStyle.HomePageModuleStyle getStyleModule() {
        return styleModule;
    }

    // 拉黑
    public void block(UGCBlockType type, String id) {

    }
}
