/*
 * Supplies brand colors from a theme table kept both in memory and in SharedPreferences, falling
 * back to resource colors. The table loads once, when the object is first used. saveColorTable
 * replaces it in both places, and getGlobalColorMap exposes the table, or defaults built from
 * resources, as a map under globalColor.
 */
package themecolor

import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.core.content.ContextCompat
import com.library.util.ColorUtils
import com.library.util.JsonUtil
import com.library.util.SharePreferenceUtil
import com.melsanor.support.ui.R
import util.ListUtil

object ThemeColorConfig {
    /**
     * Read once, on first access. A stored string becomes a ThemeConfig only if
     * ListUtil.isNotEmpty accepts it.
     */
    private var colorTable: ThemeConfig? =
        SharePreferenceUtil("ThemeColor").getParameter("ThemeColorTable").let {
            if (ListUtil.isNotEmpty(it))
                JsonUtil.Json2Object(it, ThemeConfig::class.java)
            else
                null
        }

    /**
     * Falls back to the resource color when the table, its colorToken or the field is missing or
     * fails to parse, e.g. brandLight "#12" fails Color.parseColor and yields R.color.BrandLight.
     */
    fun getBrandLightColor(context: Context): Int {
        return colorTable?.let {
            it.colorToken?.let { c ->
                c.brandLight?.parseColorOrNull()
            }
        } ?: ContextCompat.getColor(context, R.color.BrandLight)
    }

    /**
     * Same fallback chain as getBrandLightColor, ending at R.color.BrandNormal.
     */
    fun getBrandNormalColor(context: Context): Int {
        return colorTable?.let {
            it.colorToken?.let { c ->
                c.brandNormal?.parseColorOrNull()
            }
        } ?: ContextCompat.getColor(context, R.color.BrandNormal)
    }

    fun getBrandEnhancedColor(context: Context): Int {
        return colorTable?.let {
            it.colorToken?.let { c ->
                c.brandEnhanced?.parseColorOrNull()
            }
        } ?: ContextCompat.getColor(context, R.color.BrandEnhanced)
    }

    fun getBrandDarkColor(context: Context): Int {
        return colorTable?.let {
            it.colorToken?.let { c ->
                c.brandDark?.parseColorOrNull()
            }
        } ?: ContextCompat.getColor(context, R.color.BrandDark)
    }

    /**
     * @receiver 十六进制颜色值
     */
    fun String.parseColorOrNull(): Int? {
        // Color.parseColor throws IllegalArgumentException on malformed input; runCatching turns
        // that into null, so the color getters fall back.
        return if (ListUtil.isEmpty(this)) {
            null
        } else {
            runCatching {
                Color.parseColor(this)
            }.getOrNull()
        }
    }

    /**
     * Memory and storage change together; a null config clears the in-memory table and stores an
     * empty string.
     */
    fun saveColorTable(colorConfig: ThemeConfig?) {
        colorTable = colorConfig
        SharePreferenceUtil("ThemeColor").addParameter(
            "ThemeColorTable",
            colorConfig?.let { JsonUtil.object2Json(it) } ?: ""
        )
    }

    /**
     * 获取主题色, 以 globalColor 为 key 组装
     */
    fun getGlobalColorMap(context: Context): Map<String, Any?> {
        // Uses the stored token when there is one, otherwise one rebuilt from the four resource
        // colors, and passes it through JsonUtil.json2Map.
        return mapOf("globalColor" to JsonUtil.json2Map(colorTable?.colorToken ?: getDefaultColorToken(context)))
    }

    /**
     * Returns null only for a null context. Otherwise it converts each brand resource color to a
     * hex string with alpha via ColorUtils and logs the result.
     */
    fun getDefaultColorToken(context: Context?): ThemeConfig.ColorToken? {
        context ?: return null
        val defaultColorToken = ThemeConfig.ColorToken().also {
            it.brandLight = ColorUtils.colorInt2HexAlpha(ContextCompat.getColor(context, R.color.BrandLight))
            it.brandNormal = ColorUtils.colorInt2HexAlpha(ContextCompat.getColor(context, R.color.BrandNormal))
            it.brandEnhanced = ColorUtils.colorInt2HexAlpha(ContextCompat.getColor(context, R.color.BrandEnhanced))
            it.brandDark = ColorUtils.colorInt2HexAlpha(ContextCompat.getColor(context, R.color.BrandDark))
        }
        Log.d("ThemeColorConfig", "getDefaultColorToken $defaultColorToken")
        return defaultColorToken
    }

}
