/*
 * Caps trial uses at three per teacher id, using the UseCounter count kept under the TrialUse key
 * with an empty second key.
 */
package app.trial;

import com.melsanor.constants.TeacherUtil;

import app.counter.UseCounter;

public
abstract class TrialUseHelper {

    /**
     * 用于区分 未注册用户的  使用次数
     */
    private static final String KEY_TRIAL = "TrialUse";

    /**
     * 试用次数是否可用, <br>
     * 记录满3次之后, 则不再可用
     *
     * @return true available
     */
    public static boolean isTrialUseAvailable() {
        final long code = 3;

        long value = UseCounter.getCount(KEY_TRIAL, "", TeacherUtil.getTeacherId());
        return value < code;
    }

    /**
     * 记录一次使用
     */
    public static void recordTrialUse() {
        // Increments only while under the cap, so the count stops at 3 and further calls leave it
        // unchanged.
        if (isTrialUseAvailable()) {
            UseCounter.increment(KEY_TRIAL, "", TeacherUtil.getTeacherId());
        }
    }
}
