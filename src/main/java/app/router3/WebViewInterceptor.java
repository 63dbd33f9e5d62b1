/*
 * Opens dispatch URLs that start with "http" by passing them, with all request fields, to the
 * LinkOpener service registered at /open_web_view_service, then ends the chain with success. Other
 * URLs go to the next interceptor.
 */
package app.router3;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

import app.callbacks.LinkOpener;

public class WebViewInterceptor implements UriInterceptor {

    @Override
    public void intercept(final UriRequest request, final UriCallback callback) {
        String url = request.getStringField("dispatch_url_key");
        if (!url.startsWith("http")) {
            callback.onNext();
            return;
        }
        LinkOpener openLink = (LinkOpener) Router.getService(LinkOpener.class, "/open_web_view_service");
        openLink.openWithParams(request.getContext(), url, request.getFields());
        // Success is reported right after the open call, without waiting for any result from the
        // service.
        callback.onComplete(UriResult.CODE_SUCCESS);
    }
}
