// Stand-in for WMRouter (com.sankuai.waimai.router, not served): runs before a handler; calls onNext to let it through.
package com.sankuai.waimai.router.core;

public interface UriInterceptor {
    void intercept(UriRequest request, UriCallback callback);
}
