/*
 * Holds the app's DynamicTheme, built lazily with Gson from a built-in JSON document, and hands
 * out its dialog, input box and search styles. getTheme parses the JSON on first use and keeps the
 * result in the volatile static theme. getThemeColor then finds a color by reading the theme's
 * public field with the given name. The JSON is only produced once the static application is set,
 * so calls before that leave the theme null and the style getters return null.
 */
package app.theme;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melsanor.support.ui.dynamic.model.DynamicTheme;
import com.melsanor.support.ui.dynamic.model.UMUDialogStyle;
import com.melsanor.support.ui.dynamic.model.UMUInputBoxStyle;
import com.melsanor.support.ui.dynamic.model.UMUSearchStyle;

public abstract class DynamicThemeStore {
    /**
     * Only tested for null, as the gate for producing the default JSON.
     */
    static public Application application;
    /**
     * Volatile so that a theme published by the synchronized getTheme is seen by readers that do
     * not lock, such as getThemeColor.
     */
    static public volatile DynamicTheme theme;

    /**
     * 使用反射获取字段值，默认没有混淆
     */
    static public String getThemeColor(String colorName) throws Exception {
        // Reads the theme field directly rather than calling getTheme, so a theme must already be
        // loaded. With theme null the next line throws.
        if (TextUtils.isEmpty(colorName)) throw new Exception("colorName is empty");
        // getField finds only public fields, including inherited ones, and throws
        // NoSuchFieldException for any other name. For example, "c22" resolves only if
        // DynamicTheme has a public field called c22.
        Object value = theme.getClass().getField(colorName).get(theme);
        // A field that is null or not a String yields "" rather than an exception.
        return value instanceof String ? (String) value : "";
    }

    static public synchronized DynamicTheme getTheme() {
        // Parses only while no theme is held, so a failed or empty parse is retried on the next
        // call.
        if (theme == null) {
            String json = getDefaultThemeJson();
            try {
                // Gson returns null for an empty string, so before application is set the theme
                // stays null.
                theme = getGson().fromJson(json, DynamicTheme.class);
            } catch (Exception e) {
                // A malformed document is logged and leaves theme null.
                e.printStackTrace();
            }
        }
        return theme;
    }

    static public String getDefaultThemeJson() {
        if (application == null) return "";

        // The top-level keys map short names such as c22 to hex color strings. The nested style
        // objects (UMUSearch, UMUInputBox, UMUDialog, UMUTab, UMUButton) give each color either as
        // one of those names or as a literal "#" string, and give font sizes, border widths and
        // corner radii as numbers. ColorStyleUtil.parseColorOrDefault accepts both color forms.
        return "{\n" +
                "  \"cyellow1\": \"#FFFAB400\",\n" +
                "  \"cyellow2\": \"#FFF2AF2E\",\n" +
                "  \"cblue\": \"#FF1E6EE6\",\n" +
                "  \"cred\": \"#FFDD4E40\",\n" +
                "  \"c22\": \"#FF222222\",\n" +
                "  \"c66\": \"#FF666666\",\n" +
                "  \"c99\": \"#FF999999\",\n" +
                "  \"ccc\": \"#FFCCCCCC\",\n" +
                "  \"cff\": \"#FFFFFFFF\",\n" +
                "  \"ce0\": \"#FFE0E0E0\",\n" +
                "  \"cee\": \"#FFEEEEEE\",\n" +
                "  \"cf5\": \"#FFF5F5F5\",\n" +
                "  \"cfc\": \"#FFFCFCFC\",\n" +
                "  \"UMUSearch\": {\n" +
                "    \"textColor\": \"c22\",\n" +
                "    \"fontSize\": 14,\n" +
                "    \"placeholderTextColor\": \"c99\",\n" +
                "    \"tintColor\": \"c22\"\n" +
                "  },\n" +
                "  \"UMUInputBox\": {\n" +
                "    \"textColor\": \"c22\",\n" +
                "    \"fontSize\": 14,\n" +
                "    \"placeholderTextColor\": \"c99\",\n" +
                "    \"tintColor\": \"c22\"\n" +
                "  },\n" +
                "  \"UMUDialog\": {\n" +
                "    \"dialogTitle\": {\n" +
                "      \"textColor\": \"c22\",\n" +
                "      \"fontSize\": 16\n" +
                "    },\n" +
                "    \"dialogContent\": {\n" +
                "      \"textColor\": \"c22\",\n" +
                "      \"fontSize\": 15\n" +
                "    },\n" +
                "    \"dialogAction\": [\n" +
                "      {\n" +
                "        \"textColor\": \"cblue\",\n" +
                "        \"fontSize\": 16,\n" +
                "        \"backgroundColor\": \"#00000000\",\n" +
                "        \"selectBackgroundColor\": \"#00000000\",\n" +
                "        \"disabledBackgroundColor\": \"#00000000\",\n" +
                "        \"borderWidth\": 0,\n" +
                "        \"borderColor\": \"cff\",\n" +
                "        \"cornerRadius\": 0\n" +
                "      },\n" +
                "      {\n" +
                "        \"textColor\": \"c66\",\n" +
                "        \"fontSize\": 16,\n" +
                "        \"backgroundColor\": \"#00000000\",\n" +
                "        \"selectBackgroundColor\": \"#00000000\",\n" +
                "        \"disabledBackgroundColor\": \"#00000000\",\n" +
                "        \"borderWidth\": 0,\n" +
                "        \"borderColor\": \"cff\",\n" +
                "        \"cornerRadius\": 0\n" +
                "      }\n" +
                "    ],\n" +
                "    \"dialogClose\": 0\n" +
                "  },\n" +
                "  \"UMUTab\": {\n" +
                "    \"horizontalScrollable\": {\n" +
                "      \"textColor\": \"c22\",\n" +
                "      \"fontSize\": 14,\n" +
                "      \"selectTextColor\": \"c22\",\n" +
                "      \"selectFontSize\": 14,\n" +
                "      \"indicatorLineColor\": \"cyellow1\"\n" +
                "    },\n" +
                "    \"horizontalEvenly\": {\n" +
                "      \"textColor\": \"c22\",\n" +
                "      \"fontSize\": 14,\n" +
                "      \"selectTextColor\": \"c22\",\n" +
                "      \"selectFontSize\": 14,\n" +
                "      \"indicatorLineColor\": \"cyellow1\"\n" +
                "    },\n" +
                "    \"horizontalEvenlyComplex\": {\n" +
                "      \"hintTextColor\": \"c22\",\n" +
                "      \"hintFontSize\": 18,\n" +
                "      \"textColor\": \"c22\",\n" +
                "      \"fontSize\": 14,\n" +
                "      \"indicatorLineColor\": \"cyellow1\"\n" +
                "    },\n" +
                "    \"vertical\": {\n" +
                "      \"textColor\": \"c22\",\n" +
                "      \"fontSize\": 14,\n" +
                "      \"selectTextColor\": \"c22\",\n" +
                "      \"selectFontSize\": 14,\n" +
                "      \"indicatorLineColor\": \"cyellow1\"\n" +
                "    }\n" +
                "  },\n" +
                "  \"UMUButton\": {\n" +
                "    \"strokeButton\": {\n" +
                "      \"textColor\": \"cyellow2\",\n" +
                "      \"selectTextColor\": \"cyellow2\",\n" +
                "      \"disabledTextColor\": \"ccc\",\n" +
                "      \"backgroundColor\": \"cff\",\n" +
                "      \"selectBackgroundColor\": \"#1AF2AF2E\",\n" +
                "      \"disabledBackgroundColor\": \"cf5\",\n" +
                "      \"borderWidth\": 1,\n" +
                "      \"borderColor\": \"cyellow2\",\n" +
                "      \"disabledBorderColor\": \"ccc\",\n" +
                "      \"cornerRadius\": 4\n" +
                "    },\n" +
                "    \"solidButton\": {\n" +
                "      \"textColor\": \"cff\",\n" +
                "      \"selectTextColor\": \"cff\",\n" +
                "      \"disabledTextColor\": \"cff\",\n" +
                "      \"backgroundColor\": \"cyellow1\",\n" +
                "      \"selectBackgroundColor\": \"#EAA900\",\n" +
                "      \"disabledBackgroundColor\": \"ccc\",\n" +
                "      \"cornerRadius\": 4\n" +
                "    }\n" +
                "  }\n" +
                "}";
    }

    /**
     * Builds a new Gson on every call; here it serves the single parse in getTheme.
     */
    static public Gson getGson() {
        return new Gson();
    }

    /**
     * Each style getter goes through getTheme, so it may trigger the first parse, and it returns
     * null while no theme could be loaded.
     */
    static public UMUDialogStyle getDialogStyle() {
        DynamicTheme theme = getTheme();
        return theme == null ? null : theme.umuDialogStyle;
    }

    static public UMUInputBoxStyle getInputBoxStyle() {
        DynamicTheme theme = getTheme();
        return theme == null ? null : theme.umuInputBoxStyle;
    }

    static public UMUSearchStyle getSearchStyle() {
        DynamicTheme theme = getTheme();
        return theme == null ? null : theme.umuSearchStyle;
    }
}
