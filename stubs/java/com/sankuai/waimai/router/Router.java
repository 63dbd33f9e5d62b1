// Stand-in for WMRouter (com.sankuai.waimai.router, not served): opens umu:// URIs through the root handler, builds
// registered fragments and gives out the services registered with ServiceLoader.
package com.sankuai.waimai.router;

import android.content.Context;

import com.sankuai.waimai.router.common.PageAnnotationHandler;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.sankuai.waimai.router.utils.LazyInitHelper;

import java.util.List;
import java.util.Map;

public class Router {
    private static RootUriHandler rootHandler;
    private static LazyInitHelper serviceInit;

    /** serviceInit fills the ServiceLoader (run at the latest by the first getService); root handles startUri. */
    public static void init(LazyInitHelper serviceInitHelper, RootUriHandler root) {
        serviceInit = serviceInitHelper;
        rootHandler = root;
        if (root != null) {
            ServiceLoader.setContext(root.getContext());
        }
    }

    /** Loads the service table and the route tables, off the caller's thread if it likes. */
    public static void lazyInit() {
        ensureServices();
        RootUriHandler root = rootHandler;
        if (root != null) {
            root.lazyInit();
        }
    }

    public static RootUriHandler getRootHandler() {
        return rootHandler;
    }

    private static void ensureServices() {
        LazyInitHelper helper = serviceInit;
        if (helper != null) {
            helper.ensureInit();
        }
    }

    public static void startUri(UriRequest request) {
        RootUriHandler root = rootHandler;
        if (root == null) {
            throw new IllegalStateException("Router.init was not called");
        }
        root.startUri(request);
    }

    public static void startUri(Context context, String uri) {
        startUri(new UriRequest(context, uri));
    }

    /**
     * Makes the fragment registered for url (PageAnnotationHandler), with data as its arguments; the listener
     * finds it in the field "CUSTOM_FRAGMENT_OBJ" on success.
     */
    public static void buildFragment(Context context, String url, Map<String, ?> data, OnCompleteListener listener) {
        UriRequest request = new UriRequest(context, url).putFields(data)
                .putField(PageAnnotationHandler.FIELD_BUILD_FRAGMENT, Boolean.TRUE)
                .onComplete(listener);
        if (rootHandler == null) {
            request.finish(UriResult.CODE_ERROR);
            return;
        }
        startUri(request);
    }

    public static <T> T getService(Class<T> service) {
        ensureServices();
        return ServiceLoader.get(service);
    }

    public static <T> T getService(Class<T> service, String key) {
        ensureServices();
        return ServiceLoader.get(service, key);
    }

    public static <T> List<T> getAllServices(Class<T> service) {
        ensureServices();
        return ServiceLoader.getAll(service);
    }
}
