package com.library.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Filters typed text down to the characters an input allows.
 */
public final class RegExUtils extends UtilBase {
    /** One allowed character: Chinese, Latin letters, digits, spaces and common punctuation. */
    private static final String DEFAULT_INPUT = "[\\u4e00-\\u9fa5\\u3000-\\u303fa-zA-Z0-9 \\p{Punct}\\uff01-\\uff5e\\u2018\\u2019\\u201c\\u201d\\u2026\\u00b7]";

    private RegExUtils() {
    }

    public static String getDefaultInputRegexString() {
        return DEFAULT_INPUT;
    }

    /**
     * The text with only the characters that match the regex (one character each); with no regex
     * the default one is used. E.g. "a😀b" gives "ab".
     */
    public static String matchChEnNumSymbol(String text, String regex) {
        if (text == null) {
            return "";
        }
        Pattern pattern = Pattern.compile(TextUtils.isEmpty(regex) ? DEFAULT_INPUT : regex);
        StringBuilder sb = new StringBuilder();
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            sb.append(m.group());
        }
        return sb.toString();
    }
}
