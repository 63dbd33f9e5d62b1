/*
 * Binds the AI audio-homework more-settings screen to its route string and settings key, the two
 * values overridden from MoreSettingActivity.
 */
package com.melsanor.element.homework.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

/**
 * ai 有声有色作业更多设置
 */
public final class HomeworkAudioSettingActivity extends MoreSettingActivity {
    @Override
    public String getUrl() {
        return "umu://element/ai-audio-homework";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementAIAudioHomeworkMoreSetting";
    }
}
