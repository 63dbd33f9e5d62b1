/*
 * Treats the token as valid only when a non-empty token is stored and a current Teacher exists.
 */
package com.melsanor.activity.service;

import android.text.TextUtils;

import com.melsanor.business.TokenService;
import com.melsanor.dao.Teacher;
import com.melsanor.support.log.UMULog;

import account.AccountHelper;

/**
 * 用户token判断
 */
public class TokenServiceImpl implements TokenService {

    public TokenServiceImpl() {
    }

    @Override
    public boolean isTokenValid() {

        String tokenValue = AccountHelper.getToken();

        Teacher teacher = Teacher.newInstance();
        // Logs only whether the token is empty or present, never its value.
        UMULog.e("tokenValue", "Value : " + (TextUtils.isEmpty(tokenValue) ? "empty" : "present") + " " + teacher + " " + this);

        return !TextUtils.isEmpty(tokenValue) && teacher != null;
    }

}
