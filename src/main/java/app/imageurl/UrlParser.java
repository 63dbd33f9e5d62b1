/*
 * Contract for turning a raw image URL into a processed one, implemented by AwsUrlParser and
 * GcsUrlParser.
 */
package app.imageurl;

public interface UrlParser {

    String parse(String rawUrl);
}
