/*
 * Turns raw message text into spannable text. <a> tags are replaced by their link text and
 * remembered as clickable ranges. Bracketed tags matching EmojiManager's pattern get scaled
 * ImageSpans, and tags with no image get no span. buildLinkedText does both passes, buildEmojiText
 * only the emoji pass, and applyEmojiSpans adds emoji spans in place to a range of an Editable.
 */
package app.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import app.span.NullSafeSpannableString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RichTextUtils {
    /**
     * The lazy quantifiers end each match at the first "</a>", so two links in one string are
     * matched separately.
     */
    public static Pattern linkPattern = Pattern.compile("<a.*?>.*?</a>");

    /**
     * Bounds are the intrinsic size times scale, truncated to whole pixels. A 48x48 drawable at
     * scale 0.8 gets 38x38, because 38.4 is truncated to 38.
     */
    public static Drawable createEmojiDrawable(Context context, String tag, float scale) {
        Drawable drawable = EmojiManager.getDrawableByTag(context, tag);
        if (drawable != null) {
            int width = (int) ((float) drawable.getIntrinsicWidth() * scale);
            int height = (int) ((float) drawable.getIntrinsicHeight() * scale);
            drawable.setBounds(0, 0, width, height);
        }

        return drawable;
    }

    // Extracts the quoted href value and the link text from an <a> tag
    public static LinkSpan parseLink(String html) {
        // The url is the text between the first two double quotes in the tag, and the link text
        // runs from the first ">" to the next "<". For example, <a href="example.com">Home</a>
        // gives url "example.com" and text "Home".
        String lower = html.toLowerCase();
        String url = null;
        if (lower.contains("href")) {
            int dStart = html.indexOf("\"");
            int dEnd = html.indexOf("\"", dStart + 1);
            if (dEnd > dStart) {
                url = html.substring(dStart + 1, dEnd);
            }
        }

        int tStart = html.indexOf(">");
        int tEnd = html.indexOf("<", tStart);
        String text = null;
        if (tEnd > tStart) {
            text = html.substring(tStart + 1, tEnd);
        }

        return new LinkSpan(text, url);
    }

    public static SpannableString buildLinkedText(Context context, String text, float scale, int align, boolean updateStyle) {
        Object sourceText = text;
        ArrayList spans = new ArrayList();
        if (TextUtils.isEmpty(text)) {
            sourceText = "";
        }

        String sourceText1 = (String) sourceText;

        // Replace each <a> tag with its text and remember the link's range
        for (Matcher linkMatcher = linkPattern.matcher(sourceText1); linkMatcher.find(); linkMatcher = linkPattern.matcher(sourceText1)) {
            int start = linkMatcher.start();
            int end = linkMatcher.end();
            String linkHtml = sourceText1.substring(start, end);
            LinkSpan span = parseLink(linkHtml);
            sourceText1 = sourceText1.substring(0, start) + span.getText() + sourceText1.substring(end);
            span.setRange(start, span.getText().length() + start);
            spans.add(span);
        }

        // The emoji pass runs on the text after links are removed, so tags inside link text also
        // get images.
        SpannableString spannable = new SpannableString(sourceText1);
        Matcher emojiMatcher = EmojiManager.getPattern().matcher(sourceText1);

        while (emojiMatcher.find()) {
            int
                start = emojiMatcher.start();
            int
                end = emojiMatcher.end();
            String
                tag = sourceText1.substring(start, end);
            Drawable
                drawable = createEmojiDrawable(context, tag, scale);
            if (drawable != null) {
                // Unknown tags stay as plain text.
                spannable.setSpan(new ImageSpan(drawable, align), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // When updateStyle is false, link ranges are still computed and the markup still removed,
        // but no LinkSpan is attached.
        if (updateStyle) {
            Iterator inOrder = spans.iterator();
            while (inOrder.hasNext()) {
                LinkSpan span = (LinkSpan) inOrder.next();
                spannable.setSpan(span, LinkSpan.getSpanStart(span), LinkSpan.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    /**
     * Performs only the emoji pass of buildLinkedText, with no link handling. Null or empty input
     * gives an empty result.
     */
    public static SpannableString buildEmojiText(Context context, String text, float scale, int align) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        String sourceText = text;
        NullSafeSpannableString spannable = new NullSafeSpannableString(sourceText);
        Matcher emojiMatcher = EmojiManager.getPattern().matcher(sourceText);

        while (emojiMatcher.find()) {
            int
                start = emojiMatcher.start();
            int
                end = emojiMatcher.end();
            Drawable drawable = createEmojiDrawable(context, sourceText.substring(start, end), scale);
            if (drawable != null) {
                spannable.setSpan(new ImageSpan(drawable, align), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    /**
     * Runs only with a context, a positive count and a range that fits inside the text. Matching
     * on the subsequence misses tags that cross the range edges. Offsets are shifted back by
     * start, so a match at 0 to 4 with start 5 is spanned at 5 to 9.
     */
    public static void applyEmojiSpans(Context context, Editable editable, int start, int count) {
        if (context != null) {
            if (count > 0 && editable.length() >= start + count) {
                int end = start + count;
                CharSequence sequence = editable.subSequence(start, end);
                Matcher emojiMatcher = EmojiManager.getPattern().matcher(sequence);

                while (emojiMatcher.find()) {
                    int
                        spanStart = emojiMatcher.start() + start;
                    int
                        spanEnd = emojiMatcher.end() + start;
                    String
                        tag = editable.subSequence(spanStart, spanEnd).toString();
                    Drawable drawable = createEmojiDrawable(context, tag, 0.8F);
                    if (drawable != null) {
                        // The scale is fixed at 0.8.
                        editable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }
    }

    /**
     * Holds a link's text, url and range within the rewritten string, and draws the link
     * underlined.
     */
    public static class LinkSpan extends ClickableSpan {
        public String text;
        public String url;
        public int spanStart;
        public int spanEnd;

        public static int getSpanStart(LinkSpan span) {
            return span.spanStart;
        }

        public static int getSpanEnd(LinkSpan span) {
            return span.spanEnd;
        }

        public LinkSpan(String text, String url) {
            this.text = text;
            this.url = url;
        }

        public void setRange(int start, int end) {
            this.spanStart = start;
            this.spanEnd = end;
        }

        public String getText() {
            return this.text;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setUnderlineText(true);
        }

        @Override
        public void onClick(View view) {
            try {
                // Links without a scheme get an https prefix
                if (!TextUtils.isEmpty(this.url) && TextUtils.isEmpty(Uri.parse(this.url).getScheme())) {
                    this.url = "https://" + this.url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
