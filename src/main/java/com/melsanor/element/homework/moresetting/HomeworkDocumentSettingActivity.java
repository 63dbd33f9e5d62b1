/*
 * Binds the AI document-homework more-settings screen to its route string and settings key, both
 * overridden from MoreSettingActivity.
 */
package com.melsanor.element.homework.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

public final class HomeworkDocumentSettingActivity extends MoreSettingActivity {
    @Override
    public String getUrl() {
        return "umu://element/ai-document-homework";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementAIDocumentHomeworkMoreSetting";
    }
}
