/*
 * Keeps the stat user id, token and report interval in memory, backed by a preferences table. Each
 * getter loads its field from preferences on first use. getConfig subscribes to UserInfo and
 * writes the new values to both the fields and preferences, and clear wipes both.
 */
package com.melsanor.util.log;

import com.library.util.NumberUtil;
import com.library.util.SharePreferenceUtil;

import app.callbacks.ConfigStore;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import stat.UserInfo;

/**
 * 说明:业务日志的配置，缓存统计用户的id、token及上报间隔
 */
public class BizLogConfig implements ConfigStore {

    public int stepLengthValue = 0;

    public String token;

    public String userId;

    public final SharePreferenceUtil prefs = new SharePreferenceUtil("table_est_user_info");

    @Override
    public int getLevel() {
        // Zero also means "not loaded", so a stored value that parses to 0 is read from
        // preferences again on every call.
        if (stepLengthValue == 0) {
            stepLengthValue = NumberUtil.parseInt(prefs.getParameter("step_length"));
        }
        return stepLengthValue;
    }

    @Override
    public String getToken() {
        // Only a null field triggers the read. Once a non-null value is cached, it is reused until
        // clear() runs.
        if (token == null) {
            token = prefs.getParameter("est_user_token");
        }
        return token;
    }

    @Override
    public String getUrl() {
        if (userId == null) {
            userId = prefs.getParameter("est_user_id");
        }
        return userId;
    }

    @Override
    public void clear() {
        token = null;
        userId = null;
        stepLengthValue = 0;
        prefs.clearParameter();
    }

    @Override
    public void getConfig() {
        UserInfo.getInstance().subscribe(new NoOpConsumer<UserInfo>() {
            @Override
            public void accept(final UserInfo userInfo) {
                super.accept(userInfo);
                userId = userInfo.id;
                prefs.addParameter("est_user_id", userId);
                token = userInfo.token;
                prefs.addParameter("est_user_token", token);
                // The parsed int is stored rather than the raw step, so getLevel later reads back
                // the same number.
                stepLengthValue = NumberUtil.parseInt(userInfo.step);
                prefs.addParameter("step_length", String.valueOf(stepLengthValue));
            }

        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                return true;
            }
        }, new BaseConsumer() {
            @Override
            public void run() {

            }
        });
    }
}
