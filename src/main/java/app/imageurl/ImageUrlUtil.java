/*
 * Rewrites image URLs on S3-backed CDN hosts, statics hosts and a partner host into image-service
 * URLs. Each result is a per-bucket endpoint plus a Base64 JSON request holding bucket, key and
 * edits. isAwsUrl and isPartnerUrl detect such URLs. appendWidth, rotateUrl and encodeUrlOnly then
 * move partner URLs to the partner image host, map statics hosts to CDN hosts, parse into a params
 * map, edit it and encode it. parseUrlParams first replaces a CDN host with its S3 host/bucket
 * text, so the first path segment names the bucket, and that bucket picks the endpoint from
 * ENDPOINTS. rewriteToCdn goes the other way, from a bucket path to the bucket's CDN host.
 */
package app.imageurl;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.library.util.JsonUtil;
import com.melsanor.support.log.UMULog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

public abstract class ImageUrlUtil {

    /**
     * Bucket name to image-service endpoint; a bucket not listed gives a null endPoint, and
     * encodeUrl then returns the URL unencoded.
     */
    public static final Map<String, String> ENDPOINTS = new HashMap<>();

    /**
     * Substrings, not hosts: isAwsUrl accepts any URL that contains one of these anywhere in its
     * text.
     */
    public static final Set<String> CDN_HOSTS = new HashSet<>();

    public static final Map<String, String> S3_PATHS = new HashMap<>();

    /**
     * Bucket to its CDN host, read by rewriteToCdn and by AwsUrlParser.isAwsCdnUrl.
     */
    public static final Map<String, String> BUCKET_HOSTS = new HashMap<>();

    static {
        ENDPOINTS.put("test.app-com.example", "https://img-test.cloudfront.net.example");
        ENDPOINTS.put("app-tw.example", "https://img-tw.cloudfront.net.example");
        ENDPOINTS.put("app-com.example", "https://img-com.cloudfront.net.example");
        ENDPOINTS.put("app-io.example", "https://img.app-io.example");
        ENDPOINTS.put("app-co.example", "https://img-co.cloudfront.net.example");
        ENDPOINTS.put("app-partner", "https://partner-img.static-cdn.example");

        CDN_HOSTS.add(".cloudfront.net");
        CDN_HOSTS.add(".amazonaws.com");
        CDN_HOSTS.add("com.static-cdn.example");
        CDN_HOSTS.add("resource.app-io.example");
        CDN_HOSTS.add("tw.static-cdn.example");


        S3_PATHS.put("com.static-cdn.example", "s3.us-west-2.amazonaws.com/app-com.example");
        S3_PATHS.put("cdn-com.cloudfront.net.example", "s3.us-west-2.amazonaws.com/app-com.example");
        S3_PATHS.put("tw.static-cdn.example", "s3.ap-northeast-1.amazonaws.com/app-tw.example");
        S3_PATHS.put("cdn-tw.cloudfront.net.example", "s3.ap-northeast-1.amazonaws.com/app-tw.example");
        S3_PATHS.put("co.static-cdn.example", "s3.ap-northeast-1.amazonaws.com/app-co.example");
        S3_PATHS.put("cdn-co.cloudfront.net.example", "s3.ap-northeast-1.amazonaws.com/app-co.example");
        S3_PATHS.put("cdn.app-io.example", "s3.eu-west-1.amazonaws.com/app-io.example");
        S3_PATHS.put("resource.app-io.example", "s3.eu-west-1.amazonaws.com/app-io.example");
        S3_PATHS.put("partner.static-cdn.example", "s3.ap-northeast-1.amazonaws.com/app-partner");

        BUCKET_HOSTS.put("app-io.example", "resource.app-io.example");
        BUCKET_HOSTS.put("app-com.example", "cdn-com.cloudfront.net.example");
        BUCKET_HOSTS.put("app-tw.example", "cdn-tw.cloudfront.net.example");
        BUCKET_HOSTS.put("app-co.example", "cdn-co.cloudfront.net.example");
    }

    public static String appendWidth(String url, int width) {
        if (url == null) {
            return "";
        }
        UMULog.d("====>", "appendWidth: " + url);
        if (isAwsUrl(url) || isPartnerUrl(url)) {
            // Partner URLs are moved to the partner image host first; that keeps only scheme and
            // path.
            if (isPartnerUrl(url)) {
                url = convertUrlForPartner(url);
                UMULog.d("====>", "convertUrlForPartner: " + url);
            }
            // Statics hosts become CDN hosts before parsing, so parseUri can find them in
            // S3_PATHS.
            String newUrl = rewriteStaticHost(url);
            Map<String, Object> urlParams = parseUrlParams(newUrl);
            ensureEdits(urlParams);
            Map edits = (Map) urlParams.get("edits");
            // An existing resize entry is reused; only fit and width are overwritten.
            if (!edits.containsKey("resize")) {
                edits.put("resize", new HashMap<>());
            }
            Map resize = (Map) edits.get("resize");
            resize.put("fit", "cover");
            resize.put("width", width);
            return encodeUrl(newUrl, urlParams);
        } else {
            // A URL that is neither AWS nor partner and ends in "w_" gets the width as its number,
            // e.g. ".../w_" with 360 gives ".../w_360".
            if (url.endsWith("w_")) {
                return url + width;
            }
            return url;
        }
    }

    public static String rewriteStaticHost(String url) {
        if (url == null) {
            return url;
        }
        String originHost = null;
        try {
            originHost = Uri.parse(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (originHost != null) {
            // Exact host match; each test statics host maps to the same CDN host as its live
            // counterpart.
            switch (originHost) {
                case "statics.app-com.example":
                    url = url.replaceFirst("statics.app-com.example", "com.static-cdn.example");
                    break;
                case "statics.app-tw.example":
                    url = url.replaceFirst("statics.app-tw.example", "tw.static-cdn.example");
                    break;
                case "statics-test.app-com.example":
                    url = url.replaceFirst("statics-test.app-com.example", "com.static-cdn.example");
                    break;
                case "statics-test.app-tw.example":
                    url = url.replaceFirst("statics-test.app-tw.example", "tw.static-cdn.example");
                    break;
            }
        }
        return url;
    }

    public static String rewriteToCdn(String url) {
        if (isAwsUrl(url)) {
            Uri uri = Uri.parse(url);
            List<String> paths = uri.getPathSegments();
            if (paths.size() > 1) {
                String bucket = paths.get(0);
                if (BUCKET_HOSTS.containsKey(bucket)) {
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme(uri.getScheme());
                    builder.authority(BUCKET_HOSTS.get(bucket));
                    // getPathSegments returns decoded segments and appendPath encodes them again.
                    for (int i = 1; i < paths.size(); i++) {
                        builder.appendPath(paths.get(i));
                    }
                    if (!TextUtils.isEmpty(uri.getQuery())) {
                        builder.encodedQuery(uri.getEncodedQuery());
                    }
                    if (!TextUtils.isEmpty(uri.getFragment())) {
                        builder.fragment(uri.getFragment());
                    }
                    return builder.build().toString();
                }
            }
        }
        return url;
    }

    public static String convertUrlForPartner(String url) {
        Uri uri = Uri.parse(url);
        // Only scheme and path are kept, so any query or fragment is dropped.
        return uri.getScheme() + "://" + "partner-img.static-cdn.example" + uri.getPath();
    }

    public static void ensureEdits(Map<String, Object> urlParams) {
        if (!urlParams.containsKey("edits")) {
            urlParams.put("edits", new HashMap<String, Object>());
        }
    }

    public static void ensureKey(Map<String, Object> urlParams) {
        if (!urlParams.containsKey("key")) {
            urlParams.put("key", "");
        }
    }

    /**
     * Same pruning and encoding as GcsUrlUtil.encodeUrl, but endPoint here comes from ENDPOINTS by
     * bucket.
     */
    public static String encodeUrl(String url, Map<String, Object> params) {
        Object endPoint = params.get("endPoint");
        if (endPoint == null) {
            return url;
        }
        Map edit = (Map) params.get("edits");
        if (edit != null) {
            Map resize = (Map) edit.get("resize");
            if (resize != null) {
                if (resize.isEmpty()) {
                    edit.remove("resize");
                }
            }
            if (edit.isEmpty()) {
                params.remove("edits");
            }
        }
        String json = Base64.encodeToString(JsonUtil.map2Json(params).getBytes(), Base64.DEFAULT);
        json = json.replaceAll("[\r\n]", "");
        return endPoint + "/" + json;
    }

    public static String appendDefaultWidth(String url) {
        return appendWidthOrScreen(url, false);
    }

    public static String appendWidthOrScreen(String url, boolean tinyImageWidth) {
        // tinyImageWidth selects 40dp converted to pixels instead of the screen width.
        int width = tinyImageWidth ? DensityUtils.dpToPx(40f) : ScreenUtil.getScreenWidth();
        return appendWidth(url, width);
    }

    public static boolean isAwsUrl(String url) {
        if (url == null) {
            return false;
        }
        // Statics hosts count as AWS because they are mapped to CDN hosts before the substring
        // test.
        url = rewriteStaticHost(url);
        for (String host : CDN_HOSTS) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPartnerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // Any host containing "partner" counts, e.g. "partner.static-cdn.example".
        return host != null && host.contains("partner");
    }

    public static boolean hasBucketPath(String url) {
        if (isAwsUrl(url) || isPartnerUrl(url)) {
            int cnt = 0;
            try {
                cnt = parseUri(url).getPathSegments().size();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return cnt > 1;
        }
        return false;
    }

    public static Map<String, Object> parseUrlParams(String url) {
        Map<String, Object> params = new HashMap<>();
        try {
            Uri uri = parseUri(url);
            List<String> paths = uri.getPathSegments();
            // Two or more segments are read as bucket and key; otherwise the path is read as a
            // Base64 JSON request.
            if (paths.size() > 1) {
                splitBucketKey(params, paths);
            } else {
                decodeBase64Params(params, uri.getPath());
            }
            // Runs after decoding, so endPoint always comes from the bucket and overrides any
            // decoded value; key and edits are only filled when missing.
            setEndPoint(params);
            ensureKey(params);
            ensureEdits(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static void setEndPoint(Map<String, Object> params) {
        // A missing bucket, or one not in ENDPOINTS, stores null, which makes encodeUrl return its
        // input.
        params.put("endPoint", ENDPOINTS.get(params.get("bucket")));
    }

    @SuppressWarnings("unchecked")
    public static void decodeBase64Params(Map<String, Object> params, String param) {
        if (param.startsWith("/")) {
            param = param.substring(1);
        }
        // The leading slash is gone, so the rest is decoded as Base64 JSON; each entry of the
        // resulting object is copied into params.
        String param2Json = new String(Base64.decode(param, Base64.DEFAULT));

        @SuppressWarnings("rawtypes")
        Map twohashMap = JsonUtil.json2Map(param2Json);
        if (twohashMap == null) {
            return;
        }
        for (Object o : twohashMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            params.put((String) entry.getKey(), entry.getValue());
        }
    }

    public static void splitBucketKey(Map<String, Object> params, List<String> paths) {
        params.put("bucket", paths.get(0));
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < paths.size(); i++) {
            if (i > 1) {
                sb.append('/');
            }
            sb.append(paths.get(i));
        }
        // Key is the remaining segments joined by "/" without a final "@..." suffix: [bucket, a,
        // c.jpg@x] gives "a/c.jpg".
        params.put("key", sb.toString().replaceAll("@[^@]*$", ""));
    }

    public static Uri parseUri(String url) {
        // Replaces the first CDN host found in the URL with its S3 host/bucket text and stops.
        for (String path : S3_PATHS.keySet()) {
            if (url.contains(path)) {
                url = url.replaceFirst(path, S3_PATHS.get(path));
                break;
            }
        }
        return Uri.parse(url);
    }

    public static String rotateUrl(String url, int degree) {
        if (url == null) {
            return "";
        }
        if (isAwsUrl(url) || isPartnerUrl(url)) {
            if (isPartnerUrl(url)) {
                url = convertUrlForPartner(url);
                UMULog.d("====>", "convertUrlForPartner: " + url);
            }
            String newUrl = rewriteStaticHost(url);
            Map<String, Object> urlParams = parseUrlParams(newUrl);
            ensureEdits(urlParams);
            Map edit = (Map) urlParams.get("edits");
            // Sets or replaces the rotate value.
            edit.put("rotate", degree);
            return encodeUrl(newUrl, urlParams);
        } else {
            return url;
        }
    }

    public static String encodeUrlOnly(String url) {
        if (url == null) {
            return "";
        }
        // Re-encodes without edits: parseUrlParams adds an empty edits map and encodeUrl prunes
        // it, so for a bucket path the JSON has no edits.
        if (isAwsUrl(url) || isPartnerUrl(url)) {
            if (isPartnerUrl(url)) {
                url = convertUrlForPartner(url);
                UMULog.d("====>", "convertUrlForPartner: " + url);
            }
            url = rewriteStaticHost(url);
            Map<String, Object> params = parseUrlParams(url);
            return encodeUrl(url, params);
        } else {
            return url;
        }
    }
}
