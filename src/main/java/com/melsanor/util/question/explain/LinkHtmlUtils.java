/*
 * Converts between explanation text with simple a-tag links and a list of text and link segments.
 * parseLinks first decodes basic and quote entities and backslash-escaped quotes, so escaped tags
 * can match. It then splits the text at each a-tag match. A tag whose trimmed href passes
 * ZoneBase.isValidLink and whose decoded text is non-empty becomes a link segment, and anything
 * else merges into the nearby plain text. buildLinkHtml writes one link back with numeric-entity
 * escaping, and the shared entityNames table and replaceMatches helper support both decoding
 * paths.
 */
package com.melsanor.util.question.explain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import richtext.ZoneBase;

/**
 * <pre>
 * desc   : 考试题解答区链接协议工具
 * </pre>
 */
public abstract class LinkHtmlUtils {

    /**
     * At least one whitespace must follow "a", so a bare a tag without attributes never matches.
     * Angle brackets are excluded from both groups, so nested tags never match. Group 1 is the
     * attribute text and group 2 is the link text.
     */
    public static final Pattern linkPattern = Pattern.compile("<a\\s+([^<>]*?)>([^<>]*?)</a>", Pattern.CASE_INSENSITIVE);

    /**
     * Attribute values must be quoted. Group 2 holds a double-quoted value and group 3 a
     * single-quoted one.
     */
    public static final Pattern attributePattern = Pattern.compile("([a-zA-Z_:][-a-zA-Z0-9_:.]*)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);

    public static final Pattern entityPattern = Pattern.compile("&(#x[0-9a-f]+|#\\d+|lt|gt|quot|amp|apos|nbsp);", Pattern.CASE_INSENSITIVE);

    /**
     * A narrower set used before tag matching: the basic entities plus the numeric forms of code
     * 39, with any number of leading zeros.
     */
    public static final Pattern quotePattern = Pattern.compile("&(lt|gt|quot|amp|#0*39|#x0*27);", Pattern.CASE_INSENSITIVE);

    /**
     * Lookups use lowercased names, so "&AMP;" decodes like "&amp;".
     */
    public static final Map<String, String> entityNames = new HashMap<>();

    static {
        entityNames.put("lt", "<");
        entityNames.put("gt", ">");
        entityNames.put("quot", "\"");
        entityNames.put("amp", "&");
        entityNames.put("apos", "'");
        entityNames.put("nbsp", "\u00a0");
    }

    public static final class LinkSegment {
        public final boolean isLink;
        /**
         * Not final, because appendText extends the last plain segment in place.
         */
        public String text;
        public final String href;
        public final String title;

        public LinkSegment(boolean isLink, String text, String href, String title) {
            this.isLink = isLink;
            this.text = text;
            this.href = href;
            this.title = title;
        }
    }

    /**
     * 生成题解正文使用的单链接片段，链接文本和属性均会转义 HTML 实体。
     */
    public static String buildLinkHtml(String text, String href, String title) {
        StringBuilder builder = new StringBuilder();
        builder.append("<a href=\"").append(escapeHtml(href)).append("\"");
        // A null or empty title leaves out the title attribute.
        if (title != null && !title.isEmpty()) {
            builder.append(" title=\"").append(escapeHtml(title)).append("\"");
        }
        builder.append(">").append(escapeHtml(text)).append("</a>");
        return builder.toString();
    }

    /**
     * 解析题解正文中的简单 a 标签，无效链接按普通文本处理。
     */
    public static List<LinkSegment> parseLinks(String content) {
        List<LinkSegment> result = new ArrayList<>();
        // Null or empty content gives an empty list.
        if (content == null || content.isEmpty()) {
            return result;
        }

        String normalized = decodeQuotes(content);
        Matcher matcher = linkPattern.matcher(normalized);
        int lastEnd = 0;
        while (matcher.find()) {
            // Text between tags is kept as it appears after decodeQuotes, without running
            // unescapeHtml on it.
            appendText(result, normalized.substring(lastEnd, matcher.start()));
            Map<String, String> attributes = parseAttributes(matcher.group(1));
            String text = unescapeHtml(matcher.group(2));
            String href = trimWhitespace(attributes.containsKey("href") ? attributes.get("href") : "");
            if (ZoneBase.isValidLink(href) && !text.isEmpty()) {
                // The title is kept as parseAttributes unescaped it, without trimming.
                result.add(new LinkSegment(true, text, href, attributes.containsKey("title") ? attributes.get("title") : ""));
            } else {
                // For a rejected tag, only its decoded text is kept and the tag itself is dropped.
                appendText(result, text);
            }
            lastEnd = matcher.end();
        }
        appendText(result, normalized.substring(lastEnd));
        return result;
    }

    /**
     * 最多解码三轮 HTML 实体，以处理多重转义的内容。
     */
    public static String unescapeHtml(String text) {
        String result = text == null ? "" : text;
        // Three passes undo triple escaping. Example: "&amp;amp;lt;" becomes "&amp;lt;", then
        // "&lt;", then "<". The loop stops early once a pass changes nothing.
        for (int i = 0; i < 3; i++) {
            String decoded = decodeEntities(result);
            if (decoded.equals(result)) {
                return decoded;
            }
            result = decoded;
        }
        return result;
    }

    public static String decodeEntities(String text) {
        return replaceMatches(text, entityPattern, matcher -> {
            String entity = matcher.group();
            String name = matcher.group(1).toLowerCase(Locale.ROOT);
            if (name.startsWith("#")) {
                int codePoint = parseCharRef(name);
                // The code point must be non-zero, within Unicode and outside the surrogate range.
                // Otherwise the entity text is kept, so "&#0;" and "&#xd800;" stay as written.
                if (codePoint > 0 && codePoint <= 0x10ffff && (codePoint < 0xd800 || codePoint > 0xdfff)) {
                    return new String(Character.toChars(codePoint));
                }
                return entity;
            }
            String value = entityNames.get(name);
            return value != null ? value : entity;
        });
    }

    /**
     * 对 HTML 文本和属性值重新转义，避免普通文本或链接属性破坏标签结构。
     */
    public static String escapeHtml(String input) {
        // Ampersands are replaced first, so the entities added afterwards are not escaped again.
        // For example, "<" gives "&#60;", not "&#38;#60;".
        return input
                .replace("&", "&#38;")
                .replace("<", "&#60;")
                .replace(">", "&#62;")
                .replace("\"", "&#34;")
                .replace("'", "&#039;");
    }

    public static boolean isWhitespaceChar(char c) {
        // isSpaceChar adds no-break space, so a decoded "&nbsp;" is trimmed too.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * 还原反斜杠转义的双引号，并解码基本实体和单引号实体。
     */
    public static String decodeQuotes(String content) {
        // Backslash-escaped quotes are unescaped before entity decoding. "&apos;" and "&nbsp;" are
        // not in quotePattern and are left for unescapeHtml.
        return replaceMatches(content.replace("\\\"", "\""), quotePattern, matcher -> {
            String entity = matcher.group(1).toLowerCase(Locale.ROOT);
            if (entity.startsWith("#")) {
                // Every numeric form that quotePattern allows decodes to a single quote.
                return "'";
            }
            return entityNames.get(entity);
        });
    }

    /**
     * 解析以双引号或单引号包裹的属性，属性名转为小写，重复属性只保留第一个。
     */
    public static Map<String, String> parseAttributes(String attributes) {
        Map<String, String> result = new HashMap<>();
        Matcher matcher = attributePattern.matcher(attributes);
        while (matcher.find()) {
            String name = matcher.group(1).toLowerCase(Locale.ROOT);
            if (result.containsKey(name)) {
                continue;
            }
            // Only one of the two value groups matches, depending on the quote used.
            String value = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            result.put(name, unescapeHtml(value));
        }
        return result;
    }

    /**
     * 解析 #123 或 #x7B 形式的字符引用，无效或超出范围时返回 -1。
     */
    public static int parseCharRef(String ref) {
        try {
            // The reference is parsed as a long before the range check. "#x110000" gives 1114112,
            // which is above 0x10ffff, so the result is -1. A missing or non-numeric part also
            // gives -1.
            long codePoint = ref.startsWith("#x")
                    ? Long.parseLong(ref.substring(2), 16)
                    : Long.parseLong(ref.substring(1));
            if (codePoint > 0x10ffff) {
                return -1;
            }
            return (int) codePoint;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 合并相邻普通文本片段。
     */
    public static void appendText(List<LinkSegment> result, String text) {
        // Empty text adds nothing, so no empty plain segments appear.
        if (text.isEmpty()) {
            return;
        }
        LinkSegment last = result.isEmpty() ? null : result.get(result.size() - 1);
        // A plain segment that follows another plain segment is joined to it. This keeps the list
        // alternating between text and links.
        if (last != null && !last.isLink) {
            last.text += text;
            return;
        }
        result.add(new LinkSegment(false, text, "", ""));
    }

    public interface MatchReplacer {
        String replace(Matcher matcher);
    }

    /**
     * The replacer's result is inserted literally, unlike Matcher.appendReplacement, so "$" and
     * backslashes need no escaping. Text with no match comes back as a copy.
     */
    public static String replaceMatches(String input, Pattern pattern, MatchReplacer replacer) {
        Matcher matcher = pattern.matcher(input);
        StringBuilder builder = new StringBuilder();
        int lastEnd = 0;
        while (matcher.find()) {
            builder.append(input, lastEnd, matcher.start());
            builder.append(replacer.replace(matcher));
            lastEnd = matcher.end();
        }
        builder.append(input, lastEnd, input.length());
        return builder.toString();
    }

    public static String trimWhitespace(String text) {
        if (text == null) {
            return "";
        }

        int start = 0;
        int end = text.length();
        // Trims with isWhitespaceChar from both ends. A null value gives an empty string, and an
        // all-whitespace value gives an empty string.
        while (start < end && isWhitespaceChar(text.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespaceChar(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }
}
