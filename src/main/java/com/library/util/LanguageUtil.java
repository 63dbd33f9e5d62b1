/*
 * Tracks the app's chosen language and applies it to Android resources and contexts. setLanguage
 * maps a locale to one of the Language entries offered for the current version type, keeps both in
 * static state, updates the application resources and posts a LanguageChangeEvent. A chosen locale
 * can be saved as language and country strings and is read back lazily by getLocale, which falls
 * back to the device default when nothing is saved. attachBaseContext and buildLoadContext build
 * locale-specific contexts from that state, so setLanguage or setDefaultLocale must run first for
 * a choice to take effect.
 */
package com.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageUtil {

    private static final String LANGUAGE = "LANGUAGE";
    private static final String TAG = "LanguageUtil";
    private static final String SYSTEM_LOCALE_COUNTRY_STRING = "SYSTEM_LOCALE_COUNTRY_STRING";
    private static final String SYSTEM_LOCALE_LANGUAGE_STRING = "SYSTEM_LOCALE_LANGUAGE_STRING";

    /**
     * Current language; null until setLanguage runs.
     */
    private static Language mode;
    /**
     * Locale last applied or loaded from preferences; once set, getLocale stops reading
     * preferences. It can differ from mode's locale, e.g. zh_HK here while mode is Chinese.
     */
    private static Locale appLocale;

    /**
     * Built on first use by getLanguageForVersionType, keyed by version type.
     */
    private static SparseArray<List<Language>> versionToLanguageListMapping;

    /**
     * Each entry holds a display name, the Locale applied to resources, a short alias and a
     * lowercase language-country tag used for lookups.
     */
    public enum Language {
        Chinese("中文(简体)", Locale.CHINA, "CN", "zh-cn"),
        TW("中文(繁體)", Locale.TAIWAN, "TW", "zh-tw"),
        English("English", Locale.ENGLISH, "US", "en-us"),

        JP("日本語", Locale.JAPAN, "JP", "ja-jp"),
        TH("ภาษาไทย", new Locale("th", "TH"), "TH", "th-th"),
        ES("Español", new Locale("es", "ES"), "ES", "es-es"),
        KO("한국어", Locale.KOREA, "KR", "ko-kr"),
        FR("Français", Locale.FRANCE, "FR", "fr-fr"),
        RU("Русский", new Locale("ru", "RU"), "RU", "ru-ru"),
        IN("Indonesia", new Locale("id", "ID"), "ID", "id-id"),
        PT("Português", new Locale("pt", "BR"), "PT", "pt-br"),
        DE("Deutsch", Locale.GERMANY, "DE", "de-de"),
        IT("Italiano", Locale.ITALY, "IT", "it-it"),
        VI("Tiếng Việt", new Locale("vi", "VN"), "VI", "vi-vn"),
        SV("Svenska", new Locale("sv", "SE"), "SV", "sv-se"),
        NL("Nederlands", new Locale("nl", "NL"), "NL", "nl-nl"),
        AR("العربية", new Locale("ar", "AE"), "AR", "ar-ae"),
        /**
         * Hebrew has an empty country, so in localeToLanguage only its language can match.
         */
        HE("עִבְרִית", new Locale("he", ""), "HE", "he-il"),
        ;

        private final String alias;
        /**
         * Not final, so setName can replace the display name.
         */
        private String name;
        private final Locale locale;
        private final String localeName;

        /**
         * Public mutable flag on an enum constant, so every user of that constant shares the same
         * value.
         */
        public boolean isSelect;

        Language(String name, Locale locale, String alias, String localeName) {
            this.name = name;
            this.locale = locale;
            this.alias = alias;
            this.localeName = localeName;
        }

        public static Locale localeOf(Language language) {
            return language.locale;
        }

        public static Language valueOf4LocaleName(String localeName) {
            final Language[] languages = values();
            for (Language language : languages) {
                // Exact, case-sensitive match on the tag: "zh-tw" gives TW, while "ZH-TW" or any
                // unknown tag gives null.
                if (language.localeName.equals(localeName)) {
                    return language;
                }
            }
            return null;
        }

        public String getAlias() {
            return alias;
        }

        public Locale getLocale() {
            return locale;
        }

        public String getLocaleName() {
            return localeName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    public static class LanguageChangeEvent {
    }

    public interface ChangeLanguageListener {
        void onChange();
    }

    private static SparseArray<List<Language>> buildVersionToLanguageListMapping() {
        SparseArray<List<Language>> array = new SparseArray<>();

        array.put(1, Arrays.asList(
                Language.Chinese, Language.TW, Language.English
        ));
        array.put(3, Arrays.asList(
                Language.TW, Language.English
        ));
        // The list for key 4 depends on the product type as it was when the mapping was first
        // built.
        array.put(4,
                ProductType.isAtes() ? Arrays.asList(Language.JP, Language.English)
                        : Arrays.asList(Language.JP, Language.English, Language.Chinese, Language.TW)
        );
        array.put(2, Arrays.asList(
                Language.English, Language.ES, Language.FR, Language.DE, Language.PT, Language.NL, Language.SV,
                Language.AR, Language.HE, Language.IT, Language.RU, Language.Chinese, Language.TW, Language.KO,
                Language.JP, Language.TH, Language.VI, Language.IN
        ));
        array.put(5, Arrays.asList(
                Language.English, Language.ES, Language.FR, Language.DE, Language.PT, Language.NL, Language.SV,
                Language.AR, Language.HE, Language.IT, Language.RU, Language.Chinese, Language.TW, Language.KO,
                Language.JP, Language.TH, Language.VI, Language.IN
        ));
        return array;
    }

    public static ContextWrapper attachBaseContext(Context context) {
        // With no language chosen yet the context is only wrapped and keeps the device
        // configuration.
        if (mode != null) {
            Locale locale = mode.getLocale();
            context = buildLanguageContext(context, context.getResources().getConfiguration(), locale);
        }
        return new ContextWrapper(context);
    }

    @NonNull
    private static Context buildLanguageContext(Context context, Configuration config, @Nullable Locale locale) {
        // Changes the Configuration object passed in and the process-wide default LocaleList, not
        // only the new context.
        config.setLocale(locale);
        LocaleList.setDefault(new LocaleList(locale));
        config.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(config);
        return context;
    }

    @NonNull
    public static Context buildLoadContext(@NonNull Context baseContext) {
        // Uses the saved locale, or the device default when none is saved, rather than mode.
        return buildLanguageContext(baseContext, baseContext.getResources().getConfiguration(), getLocale(baseContext));
    }

    private static Language localeToLanguage(Locale locale) {
        @VersionTypeHelper.VersionType int type = VersionTypeHelper.getVersionType();
        List<Language> languageList = getLanguageForVersionType(type);
        // Arrays.asList lists are fixed-size, so removing and re-adding Chinese needs this copy.
        List<Language> newLanguageList = new ArrayList<>(languageList);
        // Chinese is moved to the end so that it is matched last
        if (type != 3) {
            boolean result = newLanguageList.remove(Language.Chinese);
            if (result) {
                newLanguageList.add(Language.Chinese);
            }
        }
        Language lastResult = null;
        // A language match without a country match keeps searching and the last one wins; a
        // country match stops. For version 1 the order is TW, English, Chinese, so zh_TW gives TW,
        // zh_CN gives Chinese, and zh_HK ends on Chinese.
        for (Language language : newLanguageList) {
            Locale languageLocale = language.getLocale();
            if (!languageLocale.getLanguage().equals(locale.getLanguage())) {
                continue;
            }
            lastResult = language;
            if (languageLocale.getCountry().equals(locale.getCountry())) {
                break;
            }
        }
        if (null == lastResult) {
            // With no language match, the default comes from the raw version type, not the one
            // that chose the list.
            switch (VersionTypeHelper.getRawVersionType()) {
                case 4:
                    lastResult = Language.JP;
                    break;
                case 3:
                    lastResult = Language.TW;
                    break;
                case 1:
                    lastResult = Language.Chinese;
                    break;
                default:
                    lastResult = Language.English;
                    break;
            }
        }
        return lastResult;
    }

    public static List<Language> getLanguageForVersionType(@VersionTypeHelper.VersionType int versionType) {
        if (versionToLanguageListMapping == null) {
            versionToLanguageListMapping = buildVersionToLanguageListMapping();
        }
        List<Language> languageList = versionToLanguageListMapping.get(versionType);
        // Version types without their own list get version 2's list.
        if (null == languageList) {
            languageList = versionToLanguageListMapping.get(2);
        }
        return languageList;
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static Language getLanguage() {
        return mode;
    }

    public static Locale getLocale() {
        if (appLocale == null) {
            String language = new SharePreferenceUtil(LANGUAGE).getParameter(SYSTEM_LOCALE_LANGUAGE_STRING);
            String country = new SharePreferenceUtil(LANGUAGE).getParameter(SYSTEM_LOCALE_COUNTRY_STRING);
            // Nothing is cached here, so each call reads preferences again until a locale is saved
            // or set.
            if (TextUtils.isEmpty(language)) {
                return getDefaultLocale();
            }
            appLocale = new Locale(language, country);
        }
        return appLocale;
    }

    public static String getLocaleString() {
        return getLocaleString(mode);
    }

    public static String getShortLocaleString() {
        // Lower-cased alias: English gives us, Chinese gives cn.
        return mode.getAlias().toLowerCase();
    }

    public static Locale getSystemLocale() {
        // Reads the device-wide configuration, so changes this class makes to the app's resources
        // do not show here.
        return Resources.getSystem().getConfiguration().locale;
    }

    public static String getSystemLocaleString() {
        Locale locale = getSystemLocale();
        // en_US gives en-us; a locale with no country, such as Hebrew, gives he-.
        return locale.getLanguage().concat("-").concat(locale.getCountry()).toLowerCase();
    }

    public static boolean isIdeographicText() {
        return mode == Language.Chinese || mode == Language.TW;
    }

    public static boolean isLanguageChina() {
        return mode == Language.Chinese;
    }

    public static void resetLanguage(Activity activity) {
        if (mode != null) {
            Locale locale = Language.localeOf(mode);
            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // Only the language is compared, so switching between zh_CN and zh_TW leaves the
            // activity as it is.
            if (!config.locale.getLanguage().equals(locale.getLanguage())) {
                config.setLocale(locale);
                LocaleList.setDefault(new LocaleList(locale));
                config.setLocales(new LocaleList(locale));
                // The returned context is not kept; the activity's resources change through
                // updateConfiguration below.
                activity.createConfigurationContext(config);
                resources.updateConfiguration(config, dm);
            }
        }
    }

    public static void selectLanguage(
            Context context, boolean save, Language language, @Nullable ChangeLanguageListener listener) {
        // A null language is ignored and the listener is not called.
        if (language != null) {
            LanguageUtil.setLocale(context, save, language.getLocale());
            if (listener != null) {
                // Runs after resources are updated and the change event is posted.
                listener.onChange();
            }
        }
    }

    public static void setDefaultLocale(Context context) {
        setLanguage(context, getLocale());
    }

    public static void setLanguage(Context context, Locale locale) {
        if (locale == null) return;
        // The given locale is kept as is, even when it maps to a Language with a different locale.
        LanguageUtil.appLocale = locale;
        mode = localeToLanguage(locale);
        Log.d(TAG, "setCountry： " + mode.getLocale().getCountry());
        Log.d(TAG, "setLanguage： " + mode.getLocale().getLanguage());
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // The raw locale, not mode's locale, goes into the application configuration.
        config.setLocale(locale);
        LocaleList.setDefault(new LocaleList(locale));
        config.setLocales(new LocaleList(locale));
        context.createConfigurationContext(config);
        resources.updateConfiguration(config, dm);
        // Subscribers on the default EventBus hear of the change only after resources are updated.
        org.greenrobot.eventbus.EventBus.getDefault().post(new LanguageChangeEvent());
    }

    private static void setLocale(Context context, boolean save, Locale locale) {
        if (locale == null) {
            return;
        }
        Log.d(TAG, "country: " + locale.getCountry());
        Log.d(TAG, "language: " + locale.getLanguage());
        // Without save the choice lives only in memory; after a restart getLocale reads the older
        // saved values.
        if (save) {
            new SharePreferenceUtil(LANGUAGE).addParameter(SYSTEM_LOCALE_COUNTRY_STRING, locale.getCountry());
            new SharePreferenceUtil(LANGUAGE).addParameter(SYSTEM_LOCALE_LANGUAGE_STRING, locale.getLanguage());
        }

        setLanguage(context, locale);
    }

    public static String getLocaleString(Language language) {
        // Null gives an empty string, so getLocaleString() returns "" before any language is set.
        return language != null ? language.getLocaleName() : "";
    }

    public static Locale getLocale(Context context) {
        if (appLocale == null) {
            // Same as getLocale() but opens preferences through the given context.
            String language = new SharePreferenceUtil(context, LANGUAGE).getParameter(SYSTEM_LOCALE_LANGUAGE_STRING);
            String country = new SharePreferenceUtil(context, LANGUAGE).getParameter(SYSTEM_LOCALE_COUNTRY_STRING);
            if (TextUtils.isEmpty(language)) {
                return getDefaultLocale();
            }
            appLocale = new Locale(language, country);
        }
        return appLocale;
    }

}
