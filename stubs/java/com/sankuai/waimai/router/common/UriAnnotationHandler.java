// Stand-in for WMRouter (com.sankuai.waimai.router, not served): the route table. A route is scheme://host/path (an
// empty scheme or host takes the root's default) and leads to an activity (its class or class name) or to a handler,
// behind the interceptors given with it.
package com.sankuai.waimai.router.common;

import android.net.Uri;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;
import com.sankuai.waimai.router.utils.RouterUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UriAnnotationHandler extends UriHandler {
    private final String defaultScheme;
    private final String defaultHost;
    private final Map<String, UriHandler> routes = new HashMap<>();
    private boolean loaded;

    public UriAnnotationHandler(String defaultScheme, String defaultHost) {
        this.defaultScheme = defaultScheme == null ? "" : defaultScheme;
        this.defaultHost = defaultHost == null ? "" : defaultHost;
    }

    public void register(String scheme, String host, String path, Object target, boolean exported,
                         UriInterceptor... interceptors) {
        UriHandler handler;
        if (target instanceof UriHandler) {
            handler = (UriHandler) target;
        } else if (target instanceof Class) {
            handler = new ActivityLauncher((Class<?>) target);
        } else if (target instanceof String) {
            handler = new ActivityLauncher((String) target);
        } else {
            throw new IllegalArgumentException("route target " + target);
        }
        if (interceptors != null) {
            for (UriInterceptor interceptor : interceptors) {
                handler.addInterceptor(interceptor);
            }
        }
        String key = key(empty(scheme) ? defaultScheme : scheme, empty(host) ? defaultHost : host,
                RouterUtils.appendSlash(path));
        synchronized (routes) {
            routes.put(key, handler);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String key(String scheme, String host, String path) {
        return RouterUtils.schemeHost(scheme, host) + (path == null ? "" : path);
    }

    /** Runs each IUriAnnotationInit registered with the ServiceLoader, once. */
    public void lazyInit() {
        synchronized (this) {
            if (loaded) {
                return;
            }
            loaded = true;
        }
        List<IUriAnnotationInit> inits = Router.getAllServices(IUriAnnotationInit.class);
        for (IUriAnnotationInit init : inits) {
            init.init(this);
        }
    }

    private UriHandler find(UriRequest request) {
        lazyInit();
        Uri uri = request.getUri();
        String key = key(uri.getScheme(), uri.getHost(), uri.getPath());
        synchronized (routes) {
            return routes.get(key);
        }
    }

    @Override
    public boolean shouldHandle(UriRequest request) {
        return find(request) != null;
    }

    @Override
    public void handleInternal(UriRequest request, UriCallback callback) {
        UriHandler handler = find(request);
        if (handler == null) {
            callback.onComplete(UriResult.CODE_NOT_FOUND);
        } else {
            handler.handle(request, callback);
        }
    }
}
