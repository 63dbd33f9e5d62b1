package app.handler;

import android.net.Uri;
import android.text.TextUtils;

import app.auth.AuthUrlResolver;
import app.resource2.ResourceItem2;

/**
 * Signs the URL of a resource known by its id and type (title and resourceId): the signed URL
 * carries them as id and type1 (and type2 when the item has a sub-type), as the server checks.
 */
public class BaseUrlHandler extends AuthUrlResolver {

    public BaseUrlHandler(ResourceItem2 data) {
        super(data);
    }

    @Override
    public String decorateUrl(String resUrl) {
        return buildUrl(resUrl);
    }

    public String buildUrl(String url) {
        StringBuilder builder = new StringBuilder(url);
        appendSeparator(url, builder);
        builder.append("id=").append(params.title).append("&type1=").append(params.resourceId);
        if (!TextUtils.isEmpty(params.subType)) {
            builder.append("&type2=").append(params.subType);
        }
        return builder.toString();
    }

    /**
     * "?" when the URL has no query yet, else "&"; nothing when it already ends with one.
     */
    public static void appendSeparator(String url, StringBuilder builder) {
        String query = Uri.parse(url).getQuery();
        String separator = TextUtils.isEmpty(query) ? "?" : "&";
        if (!url.endsWith(separator)) {
            builder.append(separator);
        }
    }
}
