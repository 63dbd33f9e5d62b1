/*
 * Builds an auth URL by appending the request's extras to a raw URL as encoded key=value query
 * pairs, relying on the resolver base class for the rest of the flow.
 */
package app.url;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

import app.auth.AuthUrlResolver;
import tg.AuthSourceMapper;
import app.authsource.AuthSource;

public class QueryParamUrlBuilder extends AuthUrlResolver implements AuthSource {
    public AuthSourceMapper.SourceRequest request;

    public QueryParamUrlBuilder(AuthSourceMapper.SourceRequest request) {
        super(request);
        this.request = request;
    }

    @Override
    public String decorateUrl(String rawUrl) {
        Uri data = Uri.parse(rawUrl);
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(rawUrl);
        if (TextUtils.isEmpty(data.getQuery()) && !rawUrl.endsWith("?")) {
            sb.append("?");
        }
        if (request != null && request.extras != null) {
            Set<String> keySet = request.extras.keySet();
            for (String key : keySet) {
                if (!sb.toString().endsWith("&")) {
                    sb.append("&");
                }
                appendParam(key, sb);
            }
        }
        return sb.toString();
    }

    /**
     * 拼接业务参数
     *
     * @param key String
     * @param sb  StringBuilder
     */
    public final void appendParam(String key, StringBuilder sb) {
        sb.append(Uri.encode(key)).append("=");
        // Each extra value is cast to String, so a value of another type throws here; this is
        // reached only from the loop that has already checked request and extras.
        sb.append(Uri.encode((String) request.extras.get(key)));
    }


}
