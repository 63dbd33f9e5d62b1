/*
 * Caps trial tip pop-ups at three per teacher id, using the UseCounter count kept under the
 * TrialTips key with an empty second key.
 */
package app.trial;

import com.melsanor.constants.TeacherUtil;

import app.counter.UseCounter;

public
abstract class TrialTipsHelper {

    /**
     * 用于区分 未注册用户的 提示弹窗次数
     */
    private static final String KEY_TRIAL_TIPS = "TrialTips";

    /**
     * 试用提示是否可用, <br>
     * 记录满3次之后, 则不再弹窗
     *
     * @return true available
     */
    public static boolean isTrialTipsAvailable() {
        final long code = 3L;

        long value = UseCounter.getCount(KEY_TRIAL_TIPS, "", TeacherUtil.getTeacherId());
        return value < code;
    }

    /**
     * 记录一次使用
     */
    public static void recordTrialTips() {
        // Increments only while under the cap, so the count stops at 3 and further calls leave it
        // unchanged.
        if (isTrialTipsAvailable()) {
            UseCounter.increment(KEY_TRIAL_TIPS, "", TeacherUtil.getTeacherId());
        }
    }
}
