/*
 * Rewrites image URLs on the GCS load-balancer host into image-service URLs whose single path
 * segment is a Base64 JSON request. isGcsUrl recognises a URL by its exact host, and toImgHost
 * moves it to the image host. parseUrlParams splits it into a params map, its "edits" entry is
 * changed, and encodeUrl rebuilds endPoint plus the encoded JSON. URLs on other hosts pass through
 * unchanged, except that one ending in "w_" gets the width appended.
 */
package app.imageurl;

import android.net.Uri;
import android.util.Base64;

import com.library.util.JsonUtil;
import com.melsanor.support.log.UMULog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

public abstract class GcsUrlUtil {

    public static String appendWidth(String url, int width) {
        if (url == null) {
            return "";
        }
        UMULog.d("====>", "appendWidth: " + url);
        if (isGcsUrl(url)) {
            // Only the scheme and path survive toImgHost; any query or fragment is dropped.
            String newUrl = toImgHost(url);
            Map<String, Object> urlParams = parseUrlParams(newUrl);
            // parseUrlParams adds an empty edits map when none was decoded.
            Map edits = (Map) urlParams.get("edits");

            // An existing resize entry is reused, so other resize fields from the decoded JSON
            // survive while fit and width are overwritten.
            if (!edits.containsKey("resize")) {
                edits.put("resize", new HashMap<>());
            }
            Map resize = (Map) edits.get("resize");
            resize.put("fit", "cover");
            resize.put("width", width);

            return encodeUrl(newUrl, urlParams);
        } else {
            // A non-GCS URL ending in "w_" takes the width as its number: ".../w_" with width 720
            // becomes ".../w_720".
            if (url.endsWith("w_")) {
                return url + width;
            }
            return url;
        }
    }

    public static String toImgHost(String url) {
        Uri uri = Uri.parse(url);
        // Keeps scheme and path, swapping the host for the image host and dropping query and
        // fragment.
        return uri.getScheme() + "://img.gcs-stg.example" + uri.getPath();
    }

    public static String encodeUrl(String url, Map<String, Object> params) {
        Object endPoint = params.get("endPoint");
        // parseUrlParams sets endPoint unless it throws first; without one the URL is returned as
        // given.
        if (endPoint == null) {
            return url;
        }
        Map edit = (Map) params.get("edits");
        if (edit != null) {
            Map resize = (Map) edit.get("resize");
            if (resize != null) {
                // Empty resize and then empty edits entries are removed from the caller's map, so
                // the JSON carries no empty objects.
                if (resize.isEmpty()) {
                    edit.remove("resize");
                }
            }
            if (edit.isEmpty()) {
                params.remove("edits");
            }
        }
        String json = Base64.encodeToString(JsonUtil.map2Json(params).getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT wraps its output with line breaks, which would split the URL path, so
        // every CR and LF is stripped.
        json = json.replaceAll("[\r\n]", "");
        return endPoint + "/" + json;
    }

    public static String appendDefaultWidth(String raw) {
        return appendWidthOrScreen(raw, false);
    }

    public static String appendWidthOrScreen(String url, boolean tinyImageWidth) {
        int width = tinyImageWidth ? DensityUtils.dpToPx(40f) : ScreenUtil.getScreenWidth();
        return appendWidth(url, width);
    }

    public static boolean isGcsUrl(String url) {
        if (url == null) {
            return false;
        }
        URL urlObj = null;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        if (urlObj == null) {
            return false;
        }
        return "lb.gcs-stg.example".equals(urlObj.getHost());
    }

    public static Map<String, Object> parseUrlParams(String url) {
        Map<String, Object> params = new HashMap<>();
        try {
            URL urlObj = new URL(url);
            String param = urlObj.getPath();
            if (param.startsWith("/")) {
                param = param.substring(1);
            }
            // With more than one segment the path is a plain object path: bucket is set empty and
            // key is the path without its last "@..." suffix, e.g. "a/b.jpg@w100" gives "a/b.jpg".
            // A single segment is read as Base64 JSON and its entries are copied in.
            if (param.contains("/")) {
                params.put("bucket", "");
                params.put("key", param.replaceAll("@[^@]*$", ""));
            } else {
                String param2Json = new String(Base64.decode(param, Base64.DEFAULT));
                Map tempMap = JsonUtil.json2Map(param2Json);
                if (tempMap != null) {
                    for (Object value : tempMap.keySet()) {
                        params.put((String) value, tempMap.get(value));
                    }
                }
            }
            // Put after the decoded entries, so this host overrides any endPoint from the JSON.
            params.put("endPoint", "https://img.gcs-stg.example");
            if (!params.containsKey("key")) {
                params.put("key", "");
            }
        } catch (Exception e) {
            // A malformed URL or undecodable segment is printed and keeps whatever was collected
            // before the failure.
            e.printStackTrace();
        }
        // Outside the try, so an edits map is added even after a failure.
        if (!params.containsKey("edits")) {
            params.put("edits", new HashMap<String, Object>());
        }
        return params;
    }

    public static String rotateUrl(String url, int degree) {
        if (url == null) {
            return "";
        }
        if (isGcsUrl(url)) {
            String newUrl = toImgHost(url);
            Map<String, Object> urlParams = parseUrlParams(newUrl);
            Map edit = (Map) urlParams.get("edits");
            // Sets or replaces the rotate value in the edits.
            edit.put("rotate", degree);
            return encodeUrl(newUrl, urlParams);
        } else {
            return url;
        }
    }
}
