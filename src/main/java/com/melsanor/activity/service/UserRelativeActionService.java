/*
 * The toggle is on exactly when UserConfig.canWritePhoto() returns true.
 */
package com.melsanor.activity.service;

import com.melsanor.constants.UserConfig;

import app.callbacks.Toggle;

/**
 * 用户基于权限的一些设置
 */
public class UserRelativeActionService implements Toggle {

    @Override
    public boolean isEnabled() {

        return UserConfig.canWritePhoto();
    }
}
