/*
 * Binds the image-and-text element's more-settings screen to its route string and settings key,
 * both overridden from MoreSettingActivity.
 */
package com.melsanor.element.imgtxt.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

/**
 * 图文更多设置
 */
public final class ImgTxtSettingActivity extends MoreSettingActivity {
    @Override
    public String getUrl() {
        return "umu://element/tuwen-more-setting";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementTuWenMoreSetting";
    }
}
