/*
 * Lists subtitle font size choices, each with a stored code, a title string resource and a pair of
 * sizes, and maps a saved code back to its choice.
 */
package exo.bean;

import androidx.annotation.StringRes;

import com.melsanor.i18n.R;

public enum FontSize {
    EXTRA_SMALL(1, R.string.ai_subtitle_font_extra_small, 10, 14),
    SMALL(2, R.string.ai_subtitle_font_small, 11, 15),
    NORMAL(3, R.string.ai_subtitle_font_normal, 12, 16),
    BIG(4, R.string.ai_subtitle_font_big, 13, 17),
    EXTRA_BIG(5, R.string.ai_subtitle_font_extra_big, 14, 18);

    public final int code;

    @StringRes
    public final int titleResId;

    /**
     * In every constant bigSize is smallSize + 4, for example NORMAL uses 12 and 16.
     */
    public final float smallSize;

    public final float bigSize;

    FontSize(int code, @StringRes int titleResId, float smallSize, float bigSize) {
        this.code = code;
        this.titleResId = titleResId;
        this.smallSize = smallSize;
        this.bigSize = bigSize;
    }

    /**
     * An unknown code, such as 0 or 6, falls back to NORMAL rather than null.
     */
    public static FontSize codeOf(int code) {
        for (FontSize fontSize : values()) {
            if (fontSize.code == code) {
                return fontSize;
            }
        }

        return FontSize.NORMAL;
    }
}
