/*
 * Decides which platform a URL belongs to by running an InterceptorChain that is built fresh on
 * each route call.
 */
package app.interceptor;

import java.util.ArrayList;

/**
 * 平台切换的核心
 */
public class PlatformRouter {
    public final ArrayList<Interceptor2> interceptors = new ArrayList<Interceptor2>();


    public PlatformResult route(PlatformRequest request) {
        ArrayList<Interceptor2> allInterceptors = new ArrayList<Interceptor2>();

        // 加入自定义的，便于外部扩展
        allInterceptors.addAll(interceptors);

        // The built-in checks are created anew on every call and always run after the custom ones,
        // so a custom interceptor gets the first chance to claim a URL.
        allInterceptors.add(new TencentInterceptor());
        allInterceptors.add(new PlatformAInterceptor());
        allInterceptors.add(new PlatformGInterceptor());

        InterceptorChain chain = new InterceptorChain(allInterceptors, request, 0);

        return chain.proceed(request);
    }
}
