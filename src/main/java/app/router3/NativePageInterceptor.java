/*
 * Routes "umu" dispatch URLs to in-app handler paths by the first segment of the URI path, then
 * falls back to a course-detail check and finally to the host. Each forwarded request carries all
 * the original fields and reports back through DispatchCompletionListener, which ends the outer
 * chain with 200 or passes it on. Non-umu URLs, URLs without a host, and unmatched modules go to
 * the next interceptor.
 */
package app.router3;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.melsanor.support.log.UMULog;

import app.router2.UrlHelper;

public class NativePageInterceptor implements UriInterceptor {
    @Override
    public void intercept(final UriRequest request, final UriCallback callback) {
        String url = request.getStringField("dispatch_url_key");
        if (url.startsWith("umu")) {
            Uri uri = Uri.parse(url);
            if (uri == null || TextUtils.isEmpty(uri.getHost())) {
                callback.onNext();
                return;
            }

            String path = uri.getPath();
            String moduleName = "";

            if (path.startsWith("/")) {
                String cleanedPath = path.substring(1);

                int firstSlashIndex = cleanedPath.indexOf("/");
                if (firstSlashIndex != -1) {
                    moduleName = cleanedPath.substring(0, firstSlashIndex);
                }
            }

            UMULog.d("NativePageInterceptor", "moduleName: " + moduleName);
            // account, course and gsa go through dispatchToModule. app and debug build the same
            // kind of request inline.
            switch (moduleName) {
                case "account":
                    dispatchToModule(request, callback, "dispatch_account_handler_path");
                    break;
                case "course":
                    dispatchToModule(request, callback, "dispatch_course_handler_path");
                    break;
                case "gsa":
                    dispatchToModule(request, callback, "dispatch_gsa_handler_path");
                    break;
                case "app":
                    Router.startUri(new UriRequest(request.getContext(), "umu://umu/dispatch_app_handler_path").putFields(request.getFields()).onComplete(new DispatchCompletionListener(callback)));
                    break;
                case "debug":
                    Router.startUri(new UriRequest(request.getContext(), "umu://umu/dispatch_debug_handler_path").putFields(request.getFields()).onComplete(new DispatchCompletionListener(callback)));
                    break;
                default:
                    // A course-detail URL with no matching module goes to the app handler.
                    if (UrlHelper.CourseUrlChecker.isCourseDetail(uri.toString())) {
                        Router.startUri(new UriRequest(request.getContext(), "umu://umu/dispatch_app_handler_path").putFields(request.getFields()).onComplete(new DispatchCompletionListener(callback)));
                    } else {
                        String host = uri.getHost();
                        if (!TextUtils.isEmpty(host)) {
                            switch (host) {
                                case "gsa":
                                    dispatchToModule(request, callback, "dispatch_gsa_handler_path");
                                    break;
                                default:
                                    callback.onNext();
                                    break;
                            }
                        } else {
                            callback.onNext();
                        }

                    }
                    break;
            }

        } else {
            callback.onNext();
        }
    }

    public static void dispatchToModule(UriRequest request, UriCallback callback, String module) {
        Router.startUri(new UriRequest(request.getContext(), "umu://umu/" + module).putFields(request.getFields()).onComplete(new DispatchCompletionListener(callback)));
    }

    /**
     * Passes the inner request's outcome to the outer chain. Only result code 200 completes it,
     * and any other code or an error lets the next interceptor try.
     */
    public static class DispatchCompletionListener implements OnCompleteListener {
        public UriCallback callback;

        public DispatchCompletionListener(UriCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(UriRequest request) {
            UMULog.d("getResultCode: " + request.getResultCode());
            if (request.getResultCode() == 200) {
                callback.onComplete(200);
            } else {
                callback.onNext();
            }
        }

        @Override
        public void onError(UriRequest request, int resultCode) {
            callback.onNext();
        }
    }
}
