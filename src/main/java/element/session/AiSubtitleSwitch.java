/*
 * Answers the subtitle feature questions from the current Teacher and from whether the account is
 * enterprise. Each check builds on the one before it: availability first requires the allowed
 * check, and the allowed check reads the open flag. With no current teacher, the translation check
 * is false.
 */
package element.session;

import util.AiSubtitleCheck;

import com.library.util.NumberUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;

/**
 * <p>
 * Desc 字幕开关
 */

public abstract class AiSubtitleSwitch {

    /**
     * 课程页的字幕开关
     */
    public static final boolean isOpenAiSubtitle() {
        Teacher teacher = Teacher.newInstance();
        return AiSubtitleCheck.isEnabled(NumberUtil.parseInt(teacher != null ? teacher.openAISubtitle : null));
    }

    /**
     * 支持字幕语言翻译
     */
    public static final boolean canUseAiSubtitleTrans() {
        Teacher teacher = Teacher.newInstance();
        return (teacher != null) && teacher.isAiSubtitleTransCanUse();
    }

    /**
     * 是否启用AI字幕
     */
    public static final boolean isAiSubtitleAllowed() {

        // 企业版禁用
        if (TeacherUtil.isEnterprise() && !isOpenAiSubtitle()) return false;

        return true;
    }

    /**
     * 是否启用AI字幕-生成开关
     */
    public static final boolean isAiSubtitleAvailable() {

        // 禁用
        if (!isAiSubtitleAllowed()) {
            return false;
        }

        // 个人版
        if (!TeacherUtil.isEnterprise() && isOpenAiSubtitle()) {
            return true;
        }

        // Enterprise accounts with the flag open, and personal accounts with it off, both end here
        // and depend only on translation support.
        return canUseAiSubtitleTrans();
    }

}
