// Stand-in for WMRouter (com.sankuai.waimai.router, not served): the root with the page table and the route table
// as its children; routes registered without scheme or host take defaultScheme and defaultHost.
package com.sankuai.waimai.router.common;

import android.content.Context;

import com.sankuai.waimai.router.core.RootUriHandler;

public class DefaultRootUriHandler extends RootUriHandler {
    private final PageAnnotationHandler pageAnnotationHandler;
    private final UriAnnotationHandler uriAnnotationHandler;

    public DefaultRootUriHandler(Context context) {
        this(context, null, null);
    }

    public DefaultRootUriHandler(Context context, String defaultScheme, String defaultHost) {
        super(context);
        pageAnnotationHandler = new PageAnnotationHandler();
        uriAnnotationHandler = new UriAnnotationHandler(defaultScheme, defaultHost);
        addChildHandler(pageAnnotationHandler, 300);
        addChildHandler(uriAnnotationHandler, 200);
    }

    public PageAnnotationHandler getPageAnnotationHandler() {
        return pageAnnotationHandler;
    }

    public UriAnnotationHandler getUriAnnotationHandler() {
        return uriAnnotationHandler;
    }

    @Override
    public void lazyInit() {
        pageAnnotationHandler.lazyInit();
        uriAnnotationHandler.lazyInit();
    }
}
