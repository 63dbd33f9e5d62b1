package com.melsanor.activity.service.feature;

/**
 * Holds the Module enum.
 */
public class DynamicModuleLoader {

    /**
     * Dynamic feature module
     */
    public enum Module {

        // 直播模块
        LIVE("feature_live");

        /**
         * Name string fixed for each constant when it is declared.
         */
        private final String moduleName;

        Module(String moduleName) {
            this.moduleName = moduleName;
        }
    }
}
