/*
 * Claims a request as platform_t when its URL matches a fixed regular expression; otherwise it
 * passes the request on down the chain.
 */
package app.interceptor;

import android.text.TextUtils;

import com.melsanor.support.log.UMULog;
import com.melsanor.util.UriUtil;

import java.util.regex.Pattern;

/**
 * 处理腾讯上的数据
 */
public class TencentInterceptor implements Interceptor2 {

    /**
     * Logs every URL it receives, then returns false for empty and local-path URLs before the
     * pattern is tried; otherwise the pattern is compiled again on each call.
     */
    public static boolean matchesTencentUrl(String url) {
        UMULog.d("DEV", "url: " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (UriUtil.isLocalPath(url)) {
            return false;
        }

        String REGEX_TENCENT_URL = "^(http|https):\\/\\/(bucket-cos\\.|statics-acme-(test|hh|hh-test|cn|cn-pg|pd).acmecdn.example|acme-test.acmecdn.example)|[a-z]+[-]+[0-9]+.cos.+[a-z].[a-z]+.com+\\/+[a-z]";

        // find() accepts a match anywhere in the URL rather than requiring the whole string to
        // match.
        boolean matches = Pattern.compile(REGEX_TENCENT_URL).matcher(url).find();
        if (matches) {
            UMULog.d("TencentInterceptor", "" + url);
        }
        return matches;
    }

    @Override
    public PlatformResult intercept(Chain chain) {
        PlatformRequest request = chain.getRequest();
        if (matchesTencentUrl(request.url)) {
            return new PlatformResult("success", "platform_t");
        }else {

            return chain.proceed(request);
        }
    }
}
