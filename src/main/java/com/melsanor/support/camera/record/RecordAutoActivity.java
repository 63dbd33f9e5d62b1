/*
 * Record screen that treats photos as landscape whenever the screen is not in portrait.
 */
package com.melsanor.support.camera.record;

import app.util.screen.ScreenUtil;

public class RecordAutoActivity extends BaseRecordActivity {

    @Override
    public boolean isLandscape() {
        // auto, 由屏幕决定
        return !ScreenUtil.isPortrait(this);
    }
}
