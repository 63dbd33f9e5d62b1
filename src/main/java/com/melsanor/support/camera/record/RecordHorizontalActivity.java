/*
 * Record screen that always rescales captured photos as landscape.
 */
package com.melsanor.support.camera.record;

public class RecordHorizontalActivity extends BaseRecordActivity {
    @Override
    public boolean isLandscape() {
        return true;
    }
}
