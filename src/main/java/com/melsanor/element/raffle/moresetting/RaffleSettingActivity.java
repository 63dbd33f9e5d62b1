/*
 * Binds the raffle element's more-settings screen to its route string and settings key, the two
 * values overridden from MoreSettingActivity.
 */
package com.melsanor.element.raffle.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

/**
 * 抽奖更多设置
 */
public final class RaffleSettingActivity extends MoreSettingActivity {
    @Override
    public String getUrl() {
        return "umu://element/award-more-setting";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementAwardMoreSetting";
    }
}
