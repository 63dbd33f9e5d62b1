/*
 * Implements AppInfo2 by returning ProductUtils' version name as the name and its region as the
 * description, and logs the region first when AppInfo reports a debug build.
 */
package com.melsanor.business.dynamic.config.service;

import com.library.util.AppInfo;
import com.melsanor.support.log.UMULog;

import app.callbacks.AppInfo2;
import app.product.ProductUtils;

public class HeaderConfigService implements AppInfo2 {

    @Override
    public String getName() {
        return ProductUtils.getVersionName();
    }

    @Override
    public String getDescription() {
        if (AppInfo.isDebug()){
            UMULog.d("ConfigService", "getCustomizationPlatformName: " + ProductUtils.getRegion());
        }
        return ProductUtils.getRegion();
    }
}
