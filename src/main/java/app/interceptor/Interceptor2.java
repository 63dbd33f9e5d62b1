/*
 * Contract for one step of a chain: handle the request, or pass it on through Chain.proceed.
 */
package app.interceptor;

/**
 * 处理具体的逻辑
 */
public interface Interceptor2 {
    PlatformResult intercept(Chain chain);

    public interface Chain {
        // 获得请求
        PlatformRequest getRequest();

        // 交给后续拦截器处理
        PlatformResult proceed(PlatformRequest request);
    }
}
