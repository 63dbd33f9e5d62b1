/*
 * Hosts a web fragment in the body container and keeps that container padded for the current
 * window insets. onCreate inflates the layout and registers the insets listener on the body view.
 * It then commits the fragment returned by the subclass's createWebFragment. applyInsets stores
 * the latest insets so that applyFullScreen can re-pad with them, and both use the same two
 * padding flag sets chosen by the fullScreen field. Foreground, background and back events are
 * passed to the fragment when one exists.
 */
package com.melsanor.activity.web.hybrid;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.view.WindowInsetsCompat;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.web.fragment.UmuWebWithActionBarFragment;
import com.melsanor.util.WindowInsetsUtil;

import app.hybrid2.HybridClientDelegator;

public abstract class MelbeVelActivity extends BaseActivity {
    public boolean fullScreen;
    public WindowInsetsCompat insets;
    public View bodyView;
    public UmuWebWithActionBarFragment webFragment;

    @Override
    public boolean background2Foreground() {
        if (webFragment != null) {
            webFragment.resetHybridState();
        }
        return super.background2Foreground();
    }

    @Override
    public void foreground2Background() {
        if (webFragment != null) {
            webFragment.onHybridBack();
        }
        super.foreground2Background();
    }

    @Override
    public void onBackPressed() {
        // The back press is consumed when the fragment reports that its web content can go back;
        // otherwise the default handling runs.
        if (webFragment != null && webFragment.canWebGoBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        bodyView = findViewById(R.id.fl_body);
        // The insets field stays null until this listener first fires, so applyFullScreen called
        // earlier passes null insets on.
        WindowInsetsUtil.setInsetsListener(bodyView, (Consumer<WindowInsetsCompat>) this::applyInsets);

        // The subclass decides which fragment fills the body; it replaces whatever is already in
        // fl_body.
        webFragment = createWebFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_body, webFragment).commitAllowingStateLoss();
    }

    public abstract UmuWebWithActionBarFragment createWebFragment();

    /**
     * The flag is stored so that later inset dispatches in applyInsets keep the same padding mode.
     * Bars are hidden only in full-screen mode when their visibility flag is false, and both are
     * shown again when leaving it.
     */
    public void applyFullScreen(boolean fullScreen, boolean statusBarVisible, boolean navigationBarVisible) {
        this.fullScreen = fullScreen;

        if (fullScreen) {
            WindowInsetsUtil.applyInsetsPadding(bodyView, insets, false, false, false, false, false);

            if (!statusBarVisible) {
                WindowInsetsUtil.hideStatusBar(getWindow());
            }
            if (!navigationBarVisible) {
                WindowInsetsUtil.hideNavigationBar(getWindow());
            }
        } else {
            WindowInsetsUtil.applyInsetsPadding(bodyView, insets, true, false, true, true, false);
            WindowInsetsUtil.showStatusBar(getWindow());
            WindowInsetsUtil.showNavigationBar(getWindow());
        }
    }

    public void onUrlChanged(String url) {

    }

    public void onBridgeEvent(HybridClientDelegator client) {

    }

    /**
     * The padding flag sets here must match those in applyFullScreen, or an insets change would
     * undo the chosen mode.
     */
    public final void applyInsets(WindowInsetsCompat insets) {
        this.insets = insets;

        if (fullScreen) {
            WindowInsetsUtil.applyInsetsPadding(bodyView, insets, false, false, false, false, false);
        } else {
            WindowInsetsUtil.applyInsetsPadding(bodyView, insets, true, false, true, true, false);
        }
    }
}
