/*
 * A transparent host screen with no transition animation when it pauses or finishes, locked to
 * portrait on every API level except 26.
 */
package com.melsanor.base;

import android.os.Build;

import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;

/**
 * 用于 flutter 的空白透明页
 */
public class FlutterTransparentActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int NO_ANIM = 0;

    @Override
    public boolean shouldLockPortrait() {
        // Android 8.0（API 26）上返回 false
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
    }

    @Override
    public void finish() {
        overridePendingTransition(NO_ANIM, NO_ANIM);
        super.finish();
    }

    @Override
    public void onPause() {
        overridePendingTransition(NO_ANIM, NO_ANIM);
        super.onPause();
    }
}
