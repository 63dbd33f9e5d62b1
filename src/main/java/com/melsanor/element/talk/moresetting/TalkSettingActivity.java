/*
 * Binds the talk element's more-settings screen to its route string and settings key, both
 * overridden from WithKeywordsActivity.
 */
package com.melsanor.element.talk.moresetting;

import com.melsanor.element.common.moresetting.withkeywords.WithKeywordsActivity;

/**
 * 吐槽更多设置
 */
public final class TalkSettingActivity extends WithKeywordsActivity {
    @Override
    public String getUrl() {
        return "umu://element/talk-more-setting";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementTalkSetting";
    }
}
