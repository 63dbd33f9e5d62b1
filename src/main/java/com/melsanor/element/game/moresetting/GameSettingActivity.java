/*
 * Binds the game element's more-settings screen to its route string and settings key, the two
 * values overridden from MoreSettingActivity.
 */
package com.melsanor.element.game.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

/**
 * 游戏更多设置
 */
public final class GameSettingActivity extends MoreSettingActivity {
    @Override
    public String getUrl() {
        return "umu://element/game-more-setting";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementGameMoreSetting";
    }
}
