/*
 * Binds the photo element's more-settings screen to its route string and settings key, the two
 * values overridden from MoreSettingActivity.
 */
package com.melsanor.element.photo.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

/**
 * 拍照更多设置
 */
public final class PhotoSettingActivity extends MoreSettingActivity {
    @Override
    public String getUrl() {
        return "umu://element/photo-more-setting";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementPhotoMoreSetting";
    }
}
