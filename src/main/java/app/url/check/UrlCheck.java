/*
 * Checks URLs by regex. A match must start at the beginning of the string, but anything may follow
 * the matched prefix.
 */
package app.url.check;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 判断链接
 *      - 是否静态资源链接
 *      - 是否bucket-cos链接
 */
public abstract class UrlCheck {
    /**
     * 是否静态资源url
     */
    public static boolean isStaticsUrl(String url) {
        // The unescaped dots match any character, and the prefix check ignores the rest of the
        // URL. The pattern is compiled on each call, and a null url throws.
        Pattern pattern = Pattern.compile("^(http|https):\\/\\/statics-umu-(.*).umucdn.cn");
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * 是否BucketCos链接
     */
    public static boolean isBucketCosUrl(String url) {
        // This matches any http or https URL whose host begins with "bucket-cos" followed by any
        // one character.
        Pattern compile = Pattern.compile("^(http|https):\\/\\/bucket-cos.(.*)");
        Matcher matcherBucketCos = compile.matcher(url);
        return matcherBucketCos.find();
    }
}
