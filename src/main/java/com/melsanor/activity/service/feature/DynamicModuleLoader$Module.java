package com.melsanor.activity.service.feature;

/**
 * Dynamic feature module
 */
public enum DynamicModuleLoader$Module {

    // 直播模块
    LIVE("feature_live");

    /**
     * Name string fixed for each constant when it is declared.
     */
    private final String moduleName;

    DynamicModuleLoader$Module(String moduleName) {
        this.moduleName = moduleName;
    }
}
