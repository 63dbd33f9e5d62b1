package com.melsanor.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Styles the tagged parts of a text: each part written between an opening and a closing tag
 * (for example "Open &lt;b&gt;Me - Favorites&lt;/b&gt;") is shown in the given colour, and the
 * tags themselves are dropped. Also builds inline image tags (an icon before a title).
 */
public class TextTagParser {

    private static final Pattern TAG = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);

    private final String text;
    private final String color;
    private final StringBuilder plain = new StringBuilder();
    /** Start and end (in the plain text) of each tagged part. */
    private final List<int[]> ranges = new ArrayList<>();

    public TextTagParser(String text, String color) {
        this.text = text == null ? "" : text;
        this.color = color;
    }

    /** Splits the text into its plain text and the ranges of the tagged parts. */
    public void parseTags() {
        plain.setLength(0);
        ranges.clear();
        Matcher m = TAG.matcher(text);
        int last = 0;
        while (m.find()) {
            plain.append(text, last, m.start());
            int start = plain.length();
            plain.append(m.group(2));
            ranges.add(new int[]{start, plain.length()});
            last = m.end();
        }
        plain.append(text.substring(last));
    }

    /** The plain text with its tagged parts coloured; parseTags must have run. */
    public SpannableString buildSpannable() {
        SpannableString spannable = new SpannableString(plain.toString());
        int c = Color.parseColor(color);
        for (int[] range : ranges) {
            spannable.setSpan(new ForegroundColorSpan(c), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** One image (drawn size x size px) followed by a space, to put before a text. */
    public static CharSequence createImageSpan2(Drawable drawable, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        drawable.setBounds(0, 0, size, size);
        builder.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
