// Stand-in for WMRouter (com.sankuai.waimai.router, not served): the top of the handler tree; starts a request and
// ends it with the code of the handler that took it, or "not found" when none did.
package com.sankuai.waimai.router.core;

import android.content.Context;

public class RootUriHandler extends ChainedHandler {
    private final Context context;

    public RootUriHandler(Context context) {
        this.context = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Loads what the handlers register; runs once, see Router.lazyInit. */
    public void lazyInit() {
    }

    public void startUri(UriRequest request) {
        if (request == null || request.getContext() == null || request.getUri() == null) {
            Debugger.e("[Router] bad request %s", request);
            if (request != null) {
                request.finish(UriResult.CODE_BAD_REQUEST);
            }
            return;
        }
        handle(request, new UriCallback() {
            @Override
            public void onNext() {
                Debugger.i("[Router] no handler for %s", request.getUri());
                request.finish(UriResult.CODE_NOT_FOUND);
            }

            @Override
            public void onComplete(int resultCode) {
                request.finish(resultCode);
            }
        });
    }
}
