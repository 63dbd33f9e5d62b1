/*
 * Claims the request as platform_g when GcsUrlParser.isGcsUrl accepts its URL; any other URL goes
 * on to the next interceptor.
 */
package app.interceptor;

import app.imageurl.GcsUrlParser;

/**
 * 处理平台 google 上的数据
 */
public class PlatformGInterceptor implements Interceptor2 {

    @Override
    public PlatformResult intercept(Chain chain) {
        PlatformRequest request = chain.getRequest();

        boolean gcsUrl = GcsUrlParser.isGcsUrl(request.url);
        if (gcsUrl) {
            return new PlatformResult("success", "platform_g");
        } else {

            return chain.proceed(request);
        }
    }
}
