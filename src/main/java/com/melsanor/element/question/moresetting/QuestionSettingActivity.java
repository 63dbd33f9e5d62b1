/*
 * Binds the question element's more-settings screen to its route string and settings key, the two
 * values overridden from WithKeywordsActivity.
 */
package com.melsanor.element.question.moresetting;

import com.melsanor.element.common.moresetting.withkeywords.WithKeywordsActivity;

/**
 * 问答更多设置
 */
public final class QuestionSettingActivity extends WithKeywordsActivity {
    @Override
    public String getUrl() {
        return "umu://element/question-more-setting";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementQuestionSetting";
    }
}
