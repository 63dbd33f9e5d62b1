/*
 * Record screen whose photos are always encoded without the landscape rescale.
 */
package com.melsanor.support.camera.record;

public class RecordVerticalActivity extends BaseRecordActivity {
    @Override
    public boolean isLandscape() {
        return false;
    }
}
