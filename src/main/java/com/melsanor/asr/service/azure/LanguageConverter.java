/*
 * Maps the app language reported by LanguageUtil to a language-country tag for the Azure
 * recognizer.
 */
package com.melsanor.asr.service.azure;

import android.text.TextUtils;

import com.library.util.LanguageUtil;
import com.melsanor.support.log.UMULog;

import java.util.Locale;

public class LanguageConverter {

    /**
     * Language code with country, e.g. zh-CN, en-US.
     */
    public static String getDefaultLanguageCode() {
        LanguageUtil.Language language = LanguageUtil.getLanguage();
        // Four languages have fixed tags. Any other language falls back to its Locale, which gives
        // only the language part when the country is empty, e.g. language de with no country gives
        // de, and de with DE gives de-DE.
        switch (language) {
            case Chinese:
                return "zh-CN";
            case TW:
                return "zh-TW";
            case English:
                return "en-US";
            case JP:
                return "ja-JP";
            default:
                break;
        }
        Locale locale = language.getLocale();
        String lan = locale.getLanguage();
        StringBuilder builder = new StringBuilder(lan);
        String country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            builder.append("-");
            builder.append(country);
        }
        UMULog.d("speech to text, language = " + builder);
        lan = builder.toString();
        return lan;
    }

}
