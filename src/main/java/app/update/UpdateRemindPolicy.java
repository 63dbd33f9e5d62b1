/*
 * Decides whether an automatic check may show the update dialog. It keeps the prompted version, a
 * prompt count and the last prompt time in app_update_limit preferences. A new version resets
 * them, and a known version is limited by count or chance and by a minimum gap.
 */
package app.update;

import com.library.util.SharePreferenceUtil;

import app.remind.RemindConfig;

import java.util.Random;

/**
 * 应用更新提醒策略
 */
public abstract class UpdateRemindPolicy {

    /**
     * 应用升级 当前是否需要弹出版本升级提示
     **/
    public static boolean shouldShowUpdate(int versionCode, RemindConfig remindConfig) {

        SharePreferenceUtil util = new SharePreferenceUtil("app_update_limit");
        int remindCount = remindConfig.remindCount;
        int storedVersion = util.getParameterInt("version_code");
        if (storedVersion != versionCode) {
            // 新版本，默认弹出
            if (remindCount < 0 && new Random().nextInt(-remindCount) != 0) {
                return false;
            }

            // 需要展示 version config
            util.addParameter("version_code", versionCode);
            util.addParameter("pop_count", 1);
            util.addParameter("pop_last_time", Long.valueOf(System.currentTimeMillis()));
            return true;
        }

        // 弹出检查频次
        int popCount = util.getParameterInt("pop_count");
        if (remindCount > 0) {
            // With remindCount 3, a stored pop_count of 4 blocks further prompts.
            if (popCount > remindCount) {
                return false;
            }
        } else if (remindCount < 0) {
            if (new Random().nextInt(-remindCount) != 0) {
                return false;
            }
        }

        // 弹出检查间隔
        long last = util.getParameterLong("pop_last_time");

        long now = System.currentTimeMillis();

        long delta = now - last;
        int remindFrequency = remindConfig.remindFrequency;
        // A frequency of 2 requires 43,200,000 ms since the last prompt; -3 requires 259,200,000
        // ms.
        if (remindFrequency > 0) {
            if (delta < 86400000 / remindFrequency) {
                return false;
            }
        } else if (remindFrequency < 0) {
            if (delta < remindFrequency * -86400000L) {
                return false;
            }
        }

        // 需要展示 version config
        util.addParameter("pop_count", popCount + 1);
        util.addParameter("pop_last_time", Long.valueOf(now));
        return true;
    }

}
