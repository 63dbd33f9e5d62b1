/*
 * Sends dispatch requests whose URL starts with "umu" to FlutterRouter. Success ends the chain
 * with code 200, and failure passes the request to the next interceptor. Other URLs pass straight
 * through.
 */
package app.router3;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.HashMap;

import app.callbacks.ResultCallback;
import app.router2.FlutterRouter;

public class DispatchInterceptor implements UriInterceptor {

    @Override
    public void intercept(final UriRequest request, final UriCallback callback) {
        // The URL is the one RouterHelper.dispatchUri stores under this key.
        String url = request.getStringField("dispatch_url_key");
        if (url.startsWith("umu")) {
            dispatchRequest(request, callback);
        } else {
            callback.onNext();
        }

    }

    public static void dispatchRequest(UriRequest request, final UriCallback callback) {
        String url = request.getStringField("dispatch_url_key");
        HashMap<String, Object> fields = request.getFields();
        // Defaults to 0 when the request carries no request code.
        int requestCode = request.getIntField("request_code", 0);

        FlutterRouter.routeUrl(request.getContext(), url, fields, requestCode, new ResultCallback() {
            @Override
            public void onSuccess() {
                callback.onComplete(200);
            }

            @Override
            public void onFailure() {
                callback.onNext();
            }
        });
    }
}
