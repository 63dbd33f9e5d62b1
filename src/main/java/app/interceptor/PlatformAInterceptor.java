/*
 * Claims the request with a success result tagged platform_a when AwsUrlParser calls its URL an
 * AWS or AWS CDN address; otherwise it passes the request down the chain.
 */
package app.interceptor;

import app.imageurl.AwsUrlParser;

/**
 * 处理平台 aws 上的数据
 */
public class PlatformAInterceptor implements Interceptor2 {

    @Override
    public PlatformResult intercept(Chain chain) {
        PlatformRequest request = chain.getRequest();

        if (AwsUrlParser.isAwsUrl(request.url)
                || AwsUrlParser.isAwsCdnUrl(request.url)) {
            return new PlatformResult("success", "platform_a");
        } else {
            return chain.proceed(request);
        }
    }
}
