/*
 * Binds the AI image-and-text homework more-settings screen to its route string and settings key,
 * both overridden from MoreSettingActivity.
 */
package com.melsanor.element.homework.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

/**
 * ai 图文（微课）作业更多设置
 */
public final class HomeworkImgTxtSettingActivity extends MoreSettingActivity {
    @Override
    public String getUrl() {
        return "umu://element/ai-tu-wen-homework";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementAITuWenHomeworkMoreSetting";
    }
}
