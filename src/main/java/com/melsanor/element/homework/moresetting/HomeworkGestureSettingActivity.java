/*
 * Binds the AI gesture-practice homework more-settings screen to its route string and settings
 * key, the two values overridden from MoreSettingActivity.
 */
package com.melsanor.element.homework.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

/**
 * ai 手势作业更多设置
 */
public final class HomeworkGestureSettingActivity extends MoreSettingActivity {
    @Override
    public String getUrl() {
        return "umu://element/ai-gesture-practice-homework";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementAIGesturePracticeHomeworkMoreSetting";
    }
}
