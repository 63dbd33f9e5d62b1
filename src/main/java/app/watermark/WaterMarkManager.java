/*
 * Keeps one watermark.WaterMarkManager per activity, keyed by the activity's hashCode, and drives
 * it from activity lifecycle callbacks. onCreate builds it over the content view and applies the
 * current provider config. onResume shows the light and dark full-site watermarks the provider
 * reports, onPause refreshes it, and onDestroy drops the entry. Each config-change notification
 * from the provider hides every registered watermark on the UI thread.
 */
package app.watermark;

import android.app.Activity;
import android.view.ViewGroup;

import com.library.util.OS;
import com.melsanor.business.dynamic.config.config.watermark.WaterMarkConfig;
import com.melsanor.business.dynamic.config.config.watermark.WaterMarkConfigProvider;
import com.melsanor.support.log.UMULog;

import app.dialog3.ActivityResolver;

import java.util.HashMap;
import java.util.Map;

public class WaterMarkManager implements WaterMarkLifecycle {

    /**
     * Entries exist from onCreate until onDestroy removes them; showWaterMark does nothing for an
     * activity with no entry.
     */
    public final Map<Integer, watermark.WaterMarkManager> watermarkViews = new HashMap<>();

    public WaterMarkManager() {
        // Hiding is posted to the UI thread through hideAllOnUiThread because it changes views.
        WaterMarkConfigProvider.getInstance()
                .addListener(this::hideAllOnUiThread);
    }

    public static boolean isActivityGone(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 某个界面生命周期销毁时，从 Map 中移除，释放资源
     */
    @Override
    public void onDestroy(Activity activity) {
        watermarkViews.remove(activity.hashCode());
    }

    /**
     * 隐藏水印
     */
    @Override
    public void hideWaterMark(Activity activity) {
        if (watermarkViews.get(activity.hashCode()) != null) {
            watermarkViews.get(activity.hashCode()).hide();
            UMULog.d("FullWaterMarkerManager", "hideWaterMark context.removeWaterView()");
        }
    }

    /**
     * 注册水印用的view 到指定组件中
     */
    @Override
    public void attachWaterMark(ViewGroup childView) {
        // This manager is built for the given view and is not stored in the map. It is shown only
        // if the view's activity already has an entry from onCreate.
        watermark.WaterMarkManager manager = new watermark.WaterMarkManager(childView);
        applyWaterMarkConfig(manager);
        showWaterMark(ActivityResolver.findActivity(childView.getContext()), manager);
    }

    @Override
    public void onPause(Activity activity) {
        // Refreshes only while the activity is neither finishing nor destroyed.
        if (!isActivityGone(activity) && watermarkViews.get(activity.hashCode()) != null) {
            watermarkViews.get(activity.hashCode()).refresh(activity);
        }
    }

    /**
     * 展示水印
     */
    @Override
    public void onResume(Activity activity) {
        if (isActivityGone(activity)) {
            return;
        }

        // Passes the stored manager; if there is none, showWaterMark returns before using it.
        showWaterMark(activity, watermarkViews.get(activity.hashCode()));
    }

    /**
     * 准备好水印专用的 view 并 添加到 activity
     */
    @Override
    public void onCreate(Activity activity) {
        UMULog.d("FullWaterMarkerManager", "createWaterMark: " + activity.getClass().getSimpleName());
        UMULog.d("FullWaterMarkerManager", "isFullSiteWaterMarkExist: " + WaterMarkConfigProvider.getInstance().hasFullSiteWatermark());
        // Repeated onCreate calls reuse the existing manager, but they apply the config again each
        // time.
        if (!watermarkViews.containsKey(activity.hashCode())) {
            ViewGroup decorView = activity.findViewById(android.R.id.content);
            watermark.WaterMarkManager manager = new watermark.WaterMarkManager(decorView);
            watermarkViews.put(activity.hashCode(), manager);
        }
        applyWaterMarkConfig(watermarkViews.get(activity.hashCode()));
    }

    public final void showWaterMark(Activity activity, watermark.WaterMarkManager manager) {
        // The guard checks the activity's map entry, not the manager passed in, so callers must
        // pass a non-null manager whenever an entry exists.
        if (watermarkViews.get(activity.hashCode()) == null) {
            return;
        }
        UMULog.d("FullWaterMarkerManager", "showWaterMark：" + activity.getClass().getSimpleName());
        // Light and dark are checked separately, so both can be shown on the same manager.
        if (WaterMarkConfigProvider.getInstance().hasFullSiteWatermark()) {
            manager.showLightWatermark(activity, null);
        }
        if (WaterMarkConfigProvider.getInstance().hasFullSiteDarkWatermark()) {
            manager.showDarkWatermark(activity, null);
        }
    }

    public final void hideAllWaterMarks() {
        for (Map.Entry<Integer, watermark.WaterMarkManager> entry : watermarkViews.entrySet()) {
            entry.getValue().hide();
        }
    }

    public final void hideAllOnUiThread() {
        OS.runOnUiThread(this::hideAllWaterMarks);
    }

    /**
     * Handles light then dark. When the provider reports a watermark but the config or its
     * matching field is null, the whole manager gets hide(), the same call hideAllWaterMarks uses.
     * When the provider reports none, the branch only logs and changes nothing.
     */
    public final void applyWaterMarkConfig(watermark.WaterMarkManager manager) {
        if (WaterMarkConfigProvider.getInstance().hasFullSiteWatermark()) {
            WaterMarkConfig fullWaterMark = WaterMarkConfigProvider.getInstance().getConfig();
            if (fullWaterMark != null && fullWaterMark.fullSiteWatermark != null) {
                manager.updateLightWatermark(fullWaterMark);
                UMULog.d("FullWaterMarkerManager", "hasDrawFullSiteWater");
            } else {
                manager.hide();
                UMULog.d("FullWaterMarkerManager", "hideWaterMark context.removeWaterView()");
            }
        } else {
            UMULog.d("FullWaterMarkerManager", "hideWaterMark context.removeWaterView()");
        }

        if (WaterMarkConfigProvider.getInstance().hasFullSiteDarkWatermark()) {
            WaterMarkConfig fullWaterMarkDark = WaterMarkConfigProvider.getInstance().getConfig();
            if (fullWaterMarkDark != null && fullWaterMarkDark.fullSiteDarkWatermark != null) {
                manager.updateDarkWatermark(fullWaterMarkDark);
                UMULog.d("FullWaterMarkerManager", "hasDrawFullDarkWater");
            } else {
                manager.hide();
                UMULog.d("FullWaterMarkerManager", "hideWaterMark context.removeWaterView()");
            }
        } else {
            UMULog.d("FullWaterMarkerManager", "hideWaterMark context.removeWaterView()");
        }
    }
}
