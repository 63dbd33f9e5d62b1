/*
 * Keeps one process-wide watermark configuration. putWaterMark parses a JSON string with Gson into
 * config and rewrites each usable watermark's style into filled-in string values. The has* methods
 * report which of the three watermarks have text and a style. config and configJson are volatile
 * and are written under the instance lock by putWaterMark and clearCache, while the getters read
 * them without locking. clearCache empties both fields and calls every registered
 * WaterMarkResetListener; putWaterMark notifies no one.
 */
package com.melsanor.business.dynamic.config.config.watermark;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.melsanor.support.log.UMULog;

import java.util.ArrayList;
import java.util.List;

import app.util.screen.DensityUtils;

public class WaterMarkConfigProvider {

    /**
     * The JVM creates instance once, when InstanceHolder is first initialized.
     */
    public abstract static class InstanceHolder {
        public static final WaterMarkConfigProvider instance = new WaterMarkConfigProvider();

        public static WaterMarkConfigProvider getInstance() {
            return instance;
        }
    }

    public static WaterMarkConfigProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holds the parsed and normalized configuration, or null after clearCache or a failed parse.
     */
    public volatile WaterMarkConfig config;

    /**
     * Holds the raw JSON last passed to putWaterMark, or an empty string after clearCache.
     */
    public volatile String configJson;

    private final String TAG = "WaterMarkConfigProvider";

    /**
     * clearCache calls these in registration order; addListener skips a listener already present
     * by equals.
     */
    public final List<WaterMarkResetListener> listeners = new ArrayList<>();

    public interface WaterMarkResetListener {
        void reset();
    }

    public void addListener(WaterMarkResetListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Listeners run while this object's lock is held and after config is null, so a listener
     * reading getConfig sees the cleared state.
     */
    public synchronized void clearCache() {
        UMULog.d(TAG, "clearCache");
        config = null;
        configJson = "";
        for (WaterMarkResetListener listener : listeners) {
            listener.reset();
        }
    }

    public WaterMarkConfig getConfig() {
        return config;
    }

    public String getConfigJson() {
        return configJson;
    }

    public boolean hasWatermark() {
        // Each has* check needs a non-null config, the watermark itself, non-empty text and a
        // non-null style; the normalizing blocks in putWaterMark rely on this before touching
        // style.
        return config != null && config.watermark != null && !TextUtils.isEmpty(config.watermark.text)
                && config.watermark.style != null;
    }

    public boolean hasFullSiteWatermark() {
        // Logs on every call.
        UMULog.d(TAG, "isFullSiteWaterMarkExist");
        return config != null && config.fullSiteWatermark != null && !TextUtils.isEmpty(config.fullSiteWatermark.text)
                && config.fullSiteWatermark.style != null;
    }

    public boolean hasFullSiteDarkWatermark() {
        return config != null && config.fullSiteDarkWatermark != null && !TextUtils.isEmpty(config.fullSiteDarkWatermark.text)
                && config.fullSiteDarkWatermark.style != null;
    }

    /**
     * configJson is stored before parsing, so it holds the raw input even when parsing fails. Null
     * or empty input makes Gson return null, which clears config; if parsing throws, config is
     * cleared as well.
     */
    public synchronized void putWaterMark(String waterMark) {
        UMULog.d(TAG, "putWaterMark");
        configJson = waterMark;
        try {
            Gson gson = new Gson();
            try {
                config = gson.fromJson(waterMark, WaterMarkConfig.class);
            } catch (RuntimeException parseException) {
                config = null;
                throw parseException;
            }
            // All numbers are parsed into locals before any field is written. A value such as
            // "abc" throws NumberFormatException, so this style keeps its raw strings while the
            // other two blocks still run. A failed parse also lands in the outer catch with config
            // null, so the later blocks skip their work.
            if (hasWatermark()) {
                // An empty or non-positive offsetX falls back to 112, offsetY to 88 and size to
                // 12. A key missing from the JSON instead keeps the WaterMarkStyle default, so
                // size stays "16".
                int offsetX = TextUtils.isEmpty(config.watermark.style.offsetX) || Integer.parseInt(config.watermark.style.offsetX) <= 0 ? 112 : Integer.parseInt(config.watermark.style.offsetX);
                int offsetY = TextUtils.isEmpty(config.watermark.style.offsetY) || Integer.parseInt(config.watermark.style.offsetY) <= 0 ? 88 : Integer.parseInt(config.watermark.style.offsetY);
                int size = TextUtils.isEmpty(config.watermark.style.size) || Integer.parseInt(config.watermark.style.size) <= 0 ? 12 : Integer.parseInt(config.watermark.style.size);
                // mal_offset below 0 becomes 0; "1.5" stays 1.5.
                float mal = TextUtils.isEmpty(config.watermark.style.mal_offset) || Float.parseFloat(config.watermark.style.mal_offset) < 0f ? 0f : Float.parseFloat(config.watermark.style.mal_offset);
                // An empty rotate becomes 10 and a negative one becomes 0 through Math.max, so
                // "-15" gives "0" and "45" stays "45". A decimal such as "30.5" makes
                // Integer.parseInt throw.
                int rotate = TextUtils.isEmpty(config.watermark.style.rotate) ? 10 : Math.max(Integer.parseInt(config.watermark.style.rotate), 0);
                config.watermark.style.color = TextUtils.isEmpty(config.watermark.style.color) ? "999999" : config.watermark.style.color;
                config.watermark.style.trasparency = TextUtils.isEmpty(config.watermark.style.trasparency) ? "0.5" : config.watermark.style.trasparency;
                config.watermark.style.rotate = String.valueOf(rotate);
                // Size and the general watermark's offsets go through DensityUtils.dpToPx with the
                // application context.
                config.watermark.style.size = String.valueOf(DensityUtils.dpToPx(XApplication.getInstance(), size));
                config.watermark.style.offsetX = String.valueOf(DensityUtils.dpToPx(XApplication.getInstance(), offsetX));
                config.watermark.style.offsetY = String.valueOf(DensityUtils.dpToPx(XApplication.getInstance(), offsetY));
                config.watermark.style.mal_offset = String.valueOf(DensityUtils.dpToPx(XApplication.getInstance(), mal));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // A separate try block lets a bad full-site value leave the general and dark results as
        // they are.
        try {
            if (hasFullSiteWatermark()) {
                int offsetX = TextUtils.isEmpty(config.fullSiteWatermark.style.offsetX) || Integer.parseInt(config.fullSiteWatermark.style.offsetX) <= 0 ? 112 : Integer.parseInt(config.fullSiteWatermark.style.offsetX);
                int offsetY = TextUtils.isEmpty(config.fullSiteWatermark.style.offsetY) || Integer.parseInt(config.fullSiteWatermark.style.offsetY) <= 0 ? 88 : Integer.parseInt(config.fullSiteWatermark.style.offsetY);
                int size = TextUtils.isEmpty(config.fullSiteWatermark.style.size) || Integer.parseInt(config.fullSiteWatermark.style.size) <= 0 ? 12 : Integer.parseInt(config.fullSiteWatermark.style.size);
                float mal = TextUtils.isEmpty(config.fullSiteWatermark.style.mal_offset) || Float.parseFloat(config.fullSiteWatermark.style.mal_offset) < 0f ? 0f : Float.parseFloat(config.fullSiteWatermark.style.mal_offset);
                int rotate = TextUtils.isEmpty(config.fullSiteWatermark.style.rotate) ? 10 : Math.max(Integer.parseInt(config.fullSiteWatermark.style.rotate), 0);
                config.fullSiteWatermark.style.color = TextUtils.isEmpty(config.fullSiteWatermark.style.color) ? "999999" : config.fullSiteWatermark.style.color;
                config.fullSiteWatermark.style.trasparency = TextUtils.isEmpty(config.fullSiteWatermark.style.trasparency) ? "0.5" : config.fullSiteWatermark.style.trasparency;
                config.fullSiteWatermark.style.rotate = String.valueOf(rotate);
                config.fullSiteWatermark.style.size = String.valueOf(DensityUtils.dpToPx(XApplication.getInstance(), size));
                // Full-site offsets go through the format helpers instead of dpToPx; only size
                // uses dpToPx here.
                config.fullSiteWatermark.style.offsetX = formatOffsetX(offsetX);
                config.fullSiteWatermark.style.offsetY = formatOffsetY(offsetY);
                config.fullSiteWatermark.style.mal_offset = formatMalOffset(mal);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // Uses the same fallbacks and conversions as the full-site block, applied to the dark
            // watermark.
            if (hasFullSiteDarkWatermark()) {
                int offsetX = TextUtils.isEmpty(config.fullSiteDarkWatermark.style.offsetX) || Integer.parseInt(config.fullSiteDarkWatermark.style.offsetX) <= 0 ? 112 : Integer.parseInt(config.fullSiteDarkWatermark.style.offsetX);
                int offsetY = TextUtils.isEmpty(config.fullSiteDarkWatermark.style.offsetY) || Integer.parseInt(config.fullSiteDarkWatermark.style.offsetY) <= 0 ? 88 : Integer.parseInt(config.fullSiteDarkWatermark.style.offsetY);
                int size = TextUtils.isEmpty(config.fullSiteDarkWatermark.style.size) || Integer.parseInt(config.fullSiteDarkWatermark.style.size) <= 0 ? 12 : Integer.parseInt(config.fullSiteDarkWatermark.style.size);
                float mal = TextUtils.isEmpty(config.fullSiteDarkWatermark.style.mal_offset) || Float.parseFloat(config.fullSiteDarkWatermark.style.mal_offset) < 0f ? 0f : Float.parseFloat(config.fullSiteDarkWatermark.style.mal_offset);
                int rotate = TextUtils.isEmpty(config.fullSiteDarkWatermark.style.rotate) ? 10 : Math.max(Integer.parseInt(config.fullSiteDarkWatermark.style.rotate), 0);
                config.fullSiteDarkWatermark.style.color = TextUtils.isEmpty(config.fullSiteDarkWatermark.style.color) ? "999999" : config.fullSiteDarkWatermark.style.color;
                config.fullSiteDarkWatermark.style.trasparency = TextUtils.isEmpty(config.fullSiteDarkWatermark.style.trasparency) ? "0.5" : config.fullSiteDarkWatermark.style.trasparency;
                config.fullSiteDarkWatermark.style.rotate = String.valueOf(rotate);
                config.fullSiteDarkWatermark.style.size = String.valueOf(DensityUtils.dpToPx(XApplication.getInstance(), size));
                config.fullSiteDarkWatermark.style.offsetX = formatOffsetX(offsetX);
                config.fullSiteDarkWatermark.style.offsetY = formatOffsetY(offsetY);
                config.fullSiteDarkWatermark.style.mal_offset = formatMalOffset(mal);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * offsetX * 4 / 4 returns offsetX unless offsetX * 4 overflows int, so the result is twice the
     * input: 112 gives "224".
     */
    public final String formatOffsetX(int offsetX) {
        offsetX = offsetX * 4 / 4;
        return String.valueOf(offsetX * 2);
    }

    /**
     * Multiplying before the integer division keeps precision: 88 gives 704 / 3 = 234, while
     * dividing first would give 29 * 8 = 232.
     */
    public final String formatOffsetY(int offsetY) {
        offsetY = offsetY * 8 / 3;
        return String.valueOf(offsetY);
    }

    /**
     * A float times a double yields a double string: 1.5 gives "3.0" and 0 gives "0.0".
     */
    public final String formatMalOffset(float mal) {
        return String.valueOf(mal * 2.0);
    }
}
