/*
 * Maps a user font-scale factor to preset sizes and scaled values, applying the scale only when
 * the app language is Chinese, traditional Chinese or Japanese. One static field holds the scale,
 * and each getter goes through getFontScale, which returns 1 for any other language. The nested
 * enum lists five presets, each with a factor and a string alias. It looks presets up by alias or
 * by nearest factor.
 */
package com.melsanor.support.framework.util;

import com.library.util.LanguageUtil;

public abstract class FontSizeManager {

    /**
     * Mutable process-wide state shared by every static method here. It starts at 1 and is
     * replaced only by assignment, for example through setFontScale.
     */
    public static float fontScale = 1f;

    /**
     * 字体缩放大小
     */
    public enum FontSize {
        XSMALL(0.875, "xsmall"),
        SMALL(1.0, "small"),
        MEDIUM(1.125, "medium"),
        MEDIUM_LARGE(1.3, "medium_large"),
        LARGE(1.5, "large");

        /**
         * Compares aliases ignoring case, so "Medium" matches MEDIUM. A null or unknown string
         * falls back to SMALL instead of returning null.
         */
        public static FontSize of(String string) {
            if (string != null) {
                for (FontSize fontSize : values()) {
                    if (string.equalsIgnoreCase(fontSize.alias)) {
                        return fontSize;
                    }
                }
            }
            return SMALL;
        }

        /**
         * Returns the preset whose factor is nearest. Because the test is strict less-than, a tie
         * keeps the earlier candidate. For example, 1.0625 is 0.0625 from both SMALL and MEDIUM,
         * so SMALL is kept.
         */
        public static FontSize ofScale(double scale) {
            FontSize matchFont = SMALL;
            for (FontSize fontSize : values()) {
                if (Math.abs(fontSize.scale - scale) < Math.abs(matchFont.scale - scale)) {
                    matchFont = fontSize;
                }
            }
            return matchFont;
        }

        private final double scale;
        private final String alias;

        FontSize(double scale, String alias) {
            this.scale = scale;
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }

        public double getScale() {
            return scale;
        }

        /**
         * Scans values() for this constant, so the result equals its declaration position: XSMALL
         * gives 0 and MEDIUM gives 2.
         */
        public int index() {
            FontSize[] values = values();
            for (int i = 0; i < values.length; i++) {
                FontSize value = values[i];
                if (value == this) {
                    return i;
                }
            }
            return 0;
        }


    }

    /**
     * Outside the three listed languages, the stored factor is ignored and the result is always 1.
     */
    public static float getFontScale() {
        if (isCjkLanguage()) {
            return fontScale;
        } else {
            return 1f;
        }
    }


    public static FontSize getFontSize() {
        return FontSize.ofScale(getFontScale());
    }

    /**
     * True for a non-CJK language, or for a factor at or below SMALL's 1.0. So 1.125 under
     * Japanese gives false.
     */
    public static boolean isSmallFontSize() {
        return !isCjkLanguage() || getFontScale() <= FontSize.SMALL.getScale();
    }

    public static boolean isCjkLanguage() {
        LanguageUtil.Language language = LanguageUtil.getLanguage();
        return language == LanguageUtil.Language.Chinese ||
                language == LanguageUtil.Language.TW ||
                language == LanguageUtil.Language.JP;
    }

    /**
     * 根据字体系数放大数值
     *
     * @param value 数值
     */
    public static float scaleByFontSize(float value) {
        // Computes (scale - 1) * value + 1. With scale 1.5 and value 4 this gives 0.5 * 4 + 1 = 3.
        // With scale 1, the result is 1 for any value.
        return (getFontScale() - 1f) * value + 1f;
    }

    /**
     * Stores the factor unchanged. It takes effect only while getFontScale sees a CJK language.
     */
    public static void setFontScale(float scale) {
        fontScale = scale;
    }
}
