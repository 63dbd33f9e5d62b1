/*
 * Runs Interceptor2 steps in list order: each proceed call wraps the next index in a fresh chain
 * and hands that chain to the interceptor at the current index.
 */
package app.interceptor;

import java.util.List;

public class InterceptorChain implements Interceptor2.Chain {
    public List<Interceptor2> interceptors;
    public PlatformRequest request;
    public int index;

    public InterceptorChain(List<Interceptor2> interceptors, PlatformRequest request, int index) {
        this.interceptors = interceptors;
        this.request = request;
        this.index = index;
    }

    @Override
    public PlatformRequest getRequest() {
        return request;
    }

    /**
     * 执行到当前的拦截器
     *
     * @return 成功标识
     */
    @Override
    public PlatformResult proceed(PlatformRequest request) {
        // Once index reaches the list size, no step has claimed the request, so a "fail" result
        // with an empty message comes back; an empty list gives this at once.
        if (interceptors.size() > index) {
            InterceptorChain next = new InterceptorChain(interceptors, request, index + 1);
            Interceptor2 interceptor = interceptors.get(index);
            return interceptor.intercept(next);
        }
        return new PlatformResult("fail", "");
    }
}
