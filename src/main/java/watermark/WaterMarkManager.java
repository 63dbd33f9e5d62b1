/*
 * Manages two text watermark layers, light and dark, over one root view group; both are built for
 * the Activity resolved from the root's context. Style comes from a WaterMarkConfig:
 * fullSiteWatermark for the light layer and fullSiteDarkWatermark for the dark one. It is applied
 * to the layer's TextWaterMarkView, and showing then adds that view to the root sized to the
 * screen. A view that reports the watermark disabled is never added. refresh re-adds only layers
 * that are currently attached.
 */
package watermark;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.common.base.Preconditions;
import com.library.util.NumberUtil;
import com.melsanor.business.dynamic.config.config.watermark.WaterMarkConfig;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.text.watermark.TextWaterMarkView;

import app.dialog3.ActivityResolver;

import app.util.screen.ScreenUtil;

public class WaterMarkManager {
    public final WaterMarkLayer lightMark;
    public final WaterMarkLayer darkMark;

    /**
     * Both layers share one container, so the layer added later is drawn above the other.
     */
    public WaterMarkManager( ViewGroup root) {
        Activity activity = ActivityResolver.getActivity(root.getContext());
        this.lightMark = new WaterMarkLayer(activity,root);
        this.darkMark = new WaterMarkLayer(activity, root);
    }


    /**
     * Each layer refreshes only if it is attached, so a hidden layer stays hidden.
     */
    public void refresh(Context context) {
        lightMark.refresh(context);
        darkMark.refresh(context);
    }

    public void hide() {
        lightMark.removeWaterView();
        darkMark.removeWaterView();
    }

    /**
     * The dark layer takes fullSiteDarkWatermark, as updateDarkWatermark does. A null config shows
     * the layer with its current style.
     */
    public void showDarkWatermark(Context context, WaterMarkConfig config) {
        Preconditions.checkNotNull(context);
        darkMark.showWithMark(context, config==null?null:config.fullSiteDarkWatermark);
    }

    public void showLightWatermark(Context context, WaterMarkConfig config) {
        Preconditions.checkNotNull(context);
        lightMark.showWithMark(context, config==null?null:config.fullSiteWatermark);
    }

    public void updateDarkWatermark(WaterMarkConfig config) {
        // Unlike show, update requires a config, and applyMarkStyle also requires the nested
        // WaterMark; it restyles the view but nothing here adds it to the container.
        Preconditions.checkNotNull(config);
        darkMark.applyMarkStyle(config.fullSiteDarkWatermark);
    }

    public void updateLightWatermark(WaterMarkConfig config) {
        Preconditions.checkNotNull(config);
        lightMark.applyMarkStyle(config.fullSiteWatermark);
    }


    /**
     * A single watermark view attached to a container.
     */
    public static class WaterMarkLayer {
        public final TextWaterMarkView waterView;
        public final ViewGroup container;

        public WaterMarkLayer(Activity activity, ViewGroup container) {
            waterView = new TextWaterMarkView(activity);
            this.container = container;
        }

        public void refresh(Context context) {
            // A detached view stays detached; an attached one is removed and re-added to pick up
            // fresh layout params, for example after a rotation.
            if (waterView.getParent() == null) {
                return;
            }
            removeWaterView();
            showWaterView(context);
        }

        public final ViewGroup.LayoutParams createLayoutParams(Context context) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // In landscape the two dimensions swap: if getScreenWidth returns 1080 and
            // getScreenHeight 2340, portrait gets 1080×2340 and landscape 2340×1080.
            params.width = ScreenUtil.isPortrait(ActivityResolver.getActivity(context)) ? ScreenUtil.getScreenWidth() : ScreenUtil.getScreenHeight();
            params.height = ScreenUtil.isPortrait(ActivityResolver.getActivity(context)) ? ScreenUtil.getScreenHeight() : ScreenUtil.getScreenWidth();
            return params;
        }

        public void removeWaterView() {
            if (waterView.getParent() != null) {
                container.removeView(waterView);
            }
            // Logs even when nothing was removed.
            UMULog.d("WindowHelper", " removeWaterView");
        }

        public final void showWaterView(Context context) {
            Preconditions.checkNotNull(context);
            // Checked before any removal, so a disabled view that is already attached stays
            // attached.
            if (!waterView.isWatermarkEnabled()) {
                return;
            }
            ViewGroup.LayoutParams params = createLayoutParams(context);
            // Removing first avoids adding a view that still has a parent, which ViewGroup.addView
            // rejects, and re-adding applies the new params.
            if (waterView.getParent() != null) {
                container.removeView(waterView);
            }
            container.addView(waterView, params);
            UMULog.d("WindowHelper", " showWaterView1");
        }


        public void showWithMark(Context context, WaterMarkConfig.WaterMark config) {
            // A null style skips restyling but still shows the view.
            if (config != null) {
                applyMarkStyle(config);
            }
            showWaterView(context);
        }

        public void applyMarkStyle(WaterMarkConfig.WaterMark watermark) {
            Preconditions.checkNotNull(watermark);
            // offsetX and offsetY use Integer.parseInt, so empty text gives 0 and non-numeric text
            // throws NumberFormatException; the other numeric fields go through NumberUtil, and
            // enable() comes first in the chain.
            waterView.enable()
                    .setAngle(NumberUtil.parseFloat(watermark.style.rotate))
                    .setWatermarkAlpha(NumberUtil.parseFloat(watermark.style.trasparency))
                    .setColor(watermark.style.color)
                    .setTextSize(NumberUtil.parseInt(watermark.style.size))
                    .setText(watermark.text)
                    .setGapX(TextUtils.isEmpty(watermark.style.offsetX) ? 0 : Integer.parseInt(watermark.style.offsetX))
                    .setGapY(TextUtils.isEmpty(watermark.style.offsetY) ? 0 : Integer.parseInt(watermark.style.offsetY))
                    .setViewWidth(ScreenUtil.getScreenWidth())
                    .setViewHeight(ScreenUtil.getScreenHeight())
                    .setRowOffset(NumberUtil.parseFloat(watermark.style.mal_offset))
                    .attachWatermark();
        }
    }


}
