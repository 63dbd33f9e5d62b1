package com.library.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers: null-safe conversions, checks of e-mail, password and URL input, and spans.
 */
public final class StringUtil extends UtilBase {
    /**
     * A part of a text that replaceSpan styles: #ulink<i>{part}, styled with the i-th style (the
     * marker RichText writes, e.g. "#ulink0{x}").
     */
    private static final Pattern SPAN_MARK = Pattern.compile("#ulink(\\d+)\\{([^}]*)\\}");
    private static final Pattern SPAN_OPEN = Pattern.compile("#ulink\\d+\\{");

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern HAS_LETTER = Pattern.compile(".*[A-Za-z].*");
    private static final Pattern HAS_DIGIT = Pattern.compile(".*\\d.*");

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** "" for null, else the value's text. */
    public static String parseNonNullString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String toUpperCase(String s) {
        return s == null ? null : s.toUpperCase(Locale.getDefault());
    }

    public static String toLowerCase(String s) {
        return s == null ? null : s.toLowerCase(Locale.getDefault());
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase(Locale.US);
        return u.startsWith("http://") || u.startsWith("https://");
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** The domain of an e-mail address ("a@corp.com" -> "corp.com"); "" when there is no '@'. */
    public static String getMailBoxSuffix(String email) {
        if (email == null) {
            return "";
        }
        int at = email.lastIndexOf('@');
        return at < 0 ? "" : email.substring(at + 1).trim();
    }

    /** A password a user may set: 6 to 20 characters, no spaces. */
    public static boolean isPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20
                && !password.matches(".*\\s.*");
    }

    /**
     * The password rule of the account type: with strict set (enterprise accounts) at least 8
     * characters mixing letters and digits, otherwise the plain isPassword rule.
     */
    public static boolean isPasswordEasy(String password, boolean strict) {
        if (!isPassword(password)) {
            return false;
        }
        if (!strict) {
            return true;
        }
        return password.length() >= 8 && HAS_LETTER.matcher(password).matches() && HAS_DIGIT.matcher(password).matches();
    }

    public static String removeBlanks(String s) {
        return s == null ? null : s.replaceAll("\\s", "");
    }

    /** The number of characters as a user sees them (a surrogate pair counts once). */
    public static int counterChars(String s) {
        return s == null ? 0 : s.codePointCount(0, s.length());
    }

    /** The two texts on two lines; an empty one is left out. */
    public static String enterAppend(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + "\n" + second;
    }

    public static String[] getStringSplits(String s, String separator) {
        return getStringSplit(s, separator);
    }

    /** The parts between separators (taken literally); an empty array for an empty text. */
    public static String[] getStringSplit(String s, String separator) {
        if (TextUtils.isEmpty(s)) {
            return new String[0];
        }
        if (TextUtils.isEmpty(separator)) {
            return new String[]{s};
        }
        return s.split(Pattern.quote(separator), -1);
    }

    /**
     * Styles the parts of the text marked as #ulink<i>{part}: each part gets styles.get(i) and the
     * marks are removed. Throws IllegalArgumentException when a mark is not closed, and
     * IndexOutOfBoundsException when there is no i-th style.
     */
    public static SpannableString replaceSpan(CharSequence text, List<? extends CharacterStyle> styles) {
        String source = text == null ? "" : text.toString();
        SpannableStringBuilder out = new SpannableStringBuilder();
        Matcher m = SPAN_MARK.matcher(source);
        int from = 0;
        while (m.find()) {
            checkClosed(source, from, m.start());
            out.append(source, from, m.start());
            int spanStart = out.length();
            out.append(m.group(2));
            CharacterStyle style = styles.get(Integer.parseInt(m.group(1)));
            if (style != null) {
                out.setSpan(style, spanStart, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = m.end();
        }
        checkClosed(source, from, source.length());
        out.append(source, from, source.length());
        return new SpannableString(out);
    }

    private static void checkClosed(String source, int from, int to) {
        Matcher open = SPAN_OPEN.matcher(source).region(from, to);
        if (open.find()) {
            throw new IllegalArgumentException("unclosed #ulink at " + open.start());
        }
    }

    /** Replaces the links of the text with links drawn with or without an underline. */
    public static void replaceLink(Spannable text, boolean underline) {
        if (text == null) {
            return;
        }
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(underline);
                }
            }, start, end, flags);
        }
    }

    /** The drawable (with the bounds it has) before the text, then the given number of spaces. */
    public static CharSequence getStartDrawableCharSequence(CharSequence text, Drawable drawable, int spaces) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (drawable != null) {
            sb.append(" ");
            sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (int i = 0; i < spaces; i++) {
                sb.append(' ');
            }
        }
        if (text != null) {
            sb.append(text);
        }
        return sb;
    }

    /** The text, the given number of spaces, then the drawable. */
    public static CharSequence getEndDrawableCharSequence(CharSequence text, Drawable drawable, int spaces) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (text != null) {
            sb.append(text);
        }
        if (drawable != null) {
            for (int i = 0; i < spaces; i++) {
                sb.append(' ');
            }
            int at = sb.length();
            sb.append(" ");
            sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
