// Stand-in for WMRouter (com.sankuai.waimai.router, not served): how a handler or interceptor passes a request on.
package com.sankuai.waimai.router.core;

public interface UriCallback {
    /** Not handled here: the next interceptor or handler gets the request. */
    void onNext();

    /** Handled: the request ends with this result code. */
    void onComplete(int resultCode);
}
