/*
 * An abstract Flutter container activity that wraps its base context through LanguageUtil and
 * keeps its resources on the font scale from FontSizeManager. It forwards lifecycle events to one
 * LifecycleDelegate; only the pre-create event goes before the superclass runs, and every other
 * event goes after. Subclasses can override shouldLockPortrait, shouldDispatchPause and
 * shouldDispatchResume to opt out of the portrait lock or of pause and resume dispatch. Key
 * presses reach an optional router-provided KeyDownService before default handling.
 */
package com.melsanor.business.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.orientation.OrientationLock;
import app.callbacks.KeyDownService;
import lifecycle.LifecycleDelegate;

import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.flutter.container.UmuFlutterActivity;
import com.melsanor.foundation.framework.DisplaySize;
import com.melsanor.support.framework.util.FontSizeManager;
import com.melsanor.util.WindowInsetsUtil;

import java.util.Map;

/**
 * <p>
 * 默认 Activity 生命周期代理 Activity，将生命周期回调分发给 {@link LifecycleDelegate}
 *
 * 快捷实现 -> {@link FlutterDefaultStartActivity}
 * </p>
 */
public abstract class FlutterDefaultLifeRecycleProxyActivity extends UmuFlutterActivity {

    /**
     * One delegate per activity instance, public and final so outside code reaches the same object
     * for the activity's whole life.
     */
    public final LifecycleDelegate lifecycleDelegate = new LifecycleDelegate();

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context replaces the incoming one before super.attachBaseContext, so the
        // activity's base context is whatever LanguageUtil returns.
        newBase = LanguageUtil.attachBaseContext(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Should compact screens be locked in portrait mode?
     *
     * @return true : lock vertical screen , false : do not lock vertical screen
     */
    public boolean shouldLockPortrait() {
        // Read only in onCreate, and only when DisplaySize reports a compact screen; return false
        // to let such screens rotate.
        return true;
    }

    /**
     * Returning false keeps onPause from reaching lifecycleDelegate; super.onPause still runs
     * either way.
     */
    public boolean shouldDispatchPause() {
        return true;
    }

    /**
     * Returning false keeps onResume from reaching lifecycleDelegate; super.onResume still runs.
     */
    public boolean shouldDispatchResume() {
        return true;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        float currentFontScale = FontSizeManager.getFontScale();
        Configuration cfg = resources.getConfiguration();
        // The check runs on every call and updates only on a mismatch, e.g. a manager scale of 1.2
        // against a configured 1.0 sets both values to 1.2 once, and later calls find them equal
        // and skip the update.
        if (cfg.fontScale != currentFontScale || resources.getDisplayMetrics().scaledDensity != currentFontScale) {
            cfg.fontScale = currentFontScale;
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            displayMetrics.scaledDensity = currentFontScale;
            resources.updateConfiguration(cfg, displayMetrics);
        }
        return resources;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Writes the app font scale back into the resources before the superclass and the delegate
        // handle the new configuration.
        getResources();
        super.onConfigurationChanged(newConfig);
        lifecycleDelegate.onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is restored from saved state before any other setup.
        OrientationLock.INSTANCE.restoreOrientation(this, savedInstanceState);
        // The delegate's pre-create hook is the only one that fires before the superclass method.
        lifecycleDelegate.onActivityPreCreated(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        if (DisplaySize.isCompact() && shouldLockPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        lifecycleDelegate.onActivityCreated(this, savedInstanceState);

        // URL parameters come from the Flutter container and may be null.
        Map<String, Object> params = getUrlParams();

        if (params != null) {
            // Only a value that parses above 0 darkens the status bar; 0 or below leaves it
            // unchanged.
            if (NumberUtil.parseInt(params.get("appbarColorIndex")) > 0) {
                WindowInsetsUtil.setDarkStatusBar(getWindow());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleDelegate.onActivityDestroyed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Looked up on every key press; when no service is registered the event goes straight to
        // the superclass.
        KeyDownService service = Router.getService(KeyDownService.class);
        if (service != null) {
            // The service's result is ignored, so it cannot consume the event; the return value
            // always comes from super.onKeyDown.
            service.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (shouldDispatchPause()) {
            lifecycleDelegate.onActivityPaused(this);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        lifecycleDelegate.onActivityRestarted(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldDispatchResume()) {
            lifecycleDelegate.onActivityResumed(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleDelegate.onActivitySaveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleDelegate.onActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleDelegate.onActivityStopped(this);
    }
}
