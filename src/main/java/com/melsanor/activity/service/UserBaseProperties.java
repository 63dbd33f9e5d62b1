/*
 * Answers the device info getters from UserConfig: app id returns the enterprise id, channel the
 * teacher name, version name the teacher id, and package name getUmuId.
 */
package com.melsanor.activity.service;

import com.melsanor.constants.UserConfig;

import app.callbacks.DeviceInfo2;

/**
 * 用户的基础属性信息
 */
public class UserBaseProperties implements DeviceInfo2 {

    @Override
    public String getAppId() {

        return UserConfig.getEnterpriseId();
    }

    @Override
    public String getChannel() {

        return UserConfig.getTeacherName();
    }

    @Override
    public String getVersionName() {

        return UserConfig.getTeacherId();
    }

    @Override
    public String getPackageName() {

        return UserConfig.getUmuId();
    }
}
