/*
 * Binds the live element's more-settings screen to its route string and settings key, the two
 * values overridden from MoreSettingActivity.
 */
package com.melsanor.element.live.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

/**
 * 直播更多设置
 */
public final class LiveSettingActivity extends MoreSettingActivity {
    @Override
    public String getUrl() {
        return "umu://element/live-more-setting";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementLiveMoreSetting";
    }
}
