/*
 * Splits text marked with <em>...</em> tags into Segments flagged as highlighted or plain, and can
 * rebuild the text with the tags removed. parseHighlights starts an empty list, and parseInto
 * fills it recursively, taking one tag pair from the left on each call. stripHighlights joins the
 * segment texts.
 */
package text;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightParser {
    public static class Segment {
        public Segment(boolean h, String s) {
            this.highlighted = h;
            this.text = s;
        }

        public boolean highlighted;
        public String text;
    }

    public final ArrayList parseHighlights(String highlights) {
        final ArrayList<Segment> list = new ArrayList<Segment>();
        if (TextUtils.isEmpty(highlights)) {
            return list;
        }
        parseInto(list, highlights);
        return list;
    }

    /**
     * 去除掉高亮标签
     *
     * @param highlights 原始内容
     * @return 不含高亮标签的字符串
     */
    public String stripHighlights(final String highlights) {
        if (TextUtils.isEmpty(highlights))
            return "";
        StringBuffer sb = new StringBuffer();
        ArrayList<Segment> list = parseHighlights(highlights);
        for (Segment s : list) {
            if (TextUtils.isEmpty(s.text))
                continue;
            sb.append(s.text);
        }
        return sb.toString();
    }

    public final void parseInto(final List l, final String string) {
        Matcher matcher;
        // The reluctant groups take the first <em> and the nearest </em> after it, and DOTALL lets
        // text span lines. For example, "a<em>b</em>c" gives plain "a", then highlighted "b", then
        // recurses on "c".
        matcher = Pattern.compile("(.*?)<em>(.*?)</em>(.*)", Pattern.DOTALL).matcher(string);
        if (matcher.find()) {
            String first = matcher.group(1);
            if (!TextUtils.isEmpty(first)) {
                l.add(new Segment(false, first));
            }
            String middle = matcher.group(2);
            if (!TextUtils.isEmpty(middle)) {
                l.add(new Segment(true, middle));
            }
            String last = matcher.group(3);
            if (!TextUtils.isEmpty(last)) {
                parseInto(l, last);
            }
        } else {
            // Text with no complete tag pair, including a lone <em>, stays one plain segment.
            l.add(new Segment(false, string));
        }
    }
}
