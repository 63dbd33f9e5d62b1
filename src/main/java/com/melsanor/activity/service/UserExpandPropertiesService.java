/*
 * Answers account queries from stored user state: VIP is the enterprise flag, user id is the
 * enterprise id, verified is Teacher.isOnUSE, and nickname is Teacher.getPlatformSeId.
 */
package com.melsanor.activity.service;

import com.melsanor.constants.UserConfig;
import com.melsanor.dao.Teacher;

import app.callbacks.AccountInfo;

/**
 * 用户信息扩展属性
 */
public class UserExpandPropertiesService implements AccountInfo {

    @Override
    public boolean isVip() {

        return UserConfig.isEnterprise();
    }

    @Override
    public String getUserId() {

        return UserConfig.getEnterpriseId();
    }

    @Override
    public boolean isVerified() {

        return Teacher.isOnUSE();
    }

    @Override
    public String getNickname() {

        return Teacher.getPlatformSeId();
    }

    @Override
    public String getAvatarUrl() {
        Teacher teacher = Teacher.newInstance();
        // With no current Teacher the avatar URL is an empty string, not null.
        if (teacher == null) {
            return "";
        }

        return teacher.logoAccount;
    }
}
